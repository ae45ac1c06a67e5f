package com.talrimex.newspapers;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;

/**
 * The host's part of the start under Robolectric, which runs no manifest provider: it does what the
 * SDKs' init providers do on a phone (FirebaseInitProvider, FacebookInitProvider), then the app's own
 * start. Robolectric uses this class in place of MyApplication by its name.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this);
        }
        FacebookSdk.sdkInitialize(this);
        super.onCreate();
    }
}
