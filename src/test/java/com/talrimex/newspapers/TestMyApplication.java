package com.talrimex.newspapers;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;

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
        // On a phone Firebase Sessions binds its own service from the library manifest; Robolectric
        // starts no service, so the host answers the bind with a messenger that takes its messages.
        shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, "com.google.firebase.sessions.SessionLifecycleService"),
                new Messenger(new Handler(Looper.getMainLooper())).getBinder());
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this);
        }
        FacebookSdk.sdkInitialize(this);
        super.onCreate();
    }
}
