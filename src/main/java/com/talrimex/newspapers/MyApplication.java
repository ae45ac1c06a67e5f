package com.talrimex.newspapers;

import android.app.Application;
import android.util.Log;

import callbacks.AdsSetupResponseListener;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.appevents.AppEventsLogger;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Requests the ads setup JSON once per process start. The reply goes to
        // AdsSetupResponseListener and errors to the second callback. The queue itself is not
        // kept.
        // The system property newspapers.adsSetupUrl, when set, points the request elsewhere.
        String url= System.getProperty("newspapers.adsSetupUrl", "https://config.newsreader.example/ads_setup/setup.php") ;
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                url, null, new AdsSetupResponseListener(this, 27), error -> Log.e("MyApplication", "Ads setup request failed", error));

        queue.add(jsonObjectRequest);

        AppEventsLogger.activateApp(this);
        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        logger.logEvent("App_Opened");
    }
}
