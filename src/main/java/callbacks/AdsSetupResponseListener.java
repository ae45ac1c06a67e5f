package callbacks;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Response;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Receives the ads setup JSON, an object of ad unit ids by name ("interstitialHome",
 * "bannerHome", ...), and stores each id in SharedPreferences "AdPrefs" under its name, the key
 * that app.ads.AdConfigManager reads.
 */
public final class AdsSetupResponseListener implements Response.Listener<JSONObject> {

    public final Context context;
    /**
     * The ads setup response is this listener's only type (27).
     */
    public final int type;

    public AdsSetupResponseListener(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public final void onResponse(JSONObject response) {
        SharedPreferences.Editor editor = context.getSharedPreferences("AdPrefs", Context.MODE_PRIVATE).edit();
        for (Iterator<String> keys = response.keys(); keys.hasNext(); ) {
            String key = keys.next();
            editor.putString(key, response.optString(key));
        }
        editor.apply();
    }
}
