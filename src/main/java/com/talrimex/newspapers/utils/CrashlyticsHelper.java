/*
 * Wraps one shared FirebaseCrashlytics instance in static calls that set custom keys, add log
 * lines, record throwables and set a user id. Each call catches any Exception and writes it to
 * Logcat under a single tag, so a reporting failure never reaches the caller.
 */
package com.talrimex.newspapers.utils;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashlyticsHelper {
    /**
     * Fetched once during class initialisation; if getInstance throws there, the failure surfaces
     * as a class initialisation error that none of the try blocks below can catch.
     */
    private static final FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
    private static final String GLOBAL_TAG = "AppLog";

    public static void setKey(String key, String value) {
        try {
            // A null value is stored as the text null, so the key still appears with a visible
            // placeholder.
            crashlytics.setCustomKey(key, value == null ? "null" : value);
        } catch (Exception e) {
            Log.e(GLOBAL_TAG, "Error setting Crashlytics key (String): " + e.getMessage());
        }
    }

    public static void setKey(String key, int value) {
        try {
            crashlytics.setCustomKey(key, value);
        } catch (Exception e) {
            Log.e(GLOBAL_TAG, "Error setting Crashlytics key (int): " + e.getMessage());
        }
    }

    public static void setKey(String key, boolean value) {
        try {
            crashlytics.setCustomKey(key, value);
        } catch (Exception e) {
            Log.e(GLOBAL_TAG, "Error setting Crashlytics key (boolean): " + e.getMessage());
        }
    }

    public static void log(String message) {
        try {
            crashlytics.log(message);
        } catch (Exception e) {
            Log.e(GLOBAL_TAG, "Error logging to Crashlytics: " + e.getMessage());
        }
    }

    /**
     * A null throwable is skipped silently, with no log line, unlike setKey, which records null as
     * text.
     */
    public static void recordException(Throwable throwable) {
        try {
            if (throwable != null) {
                crashlytics.recordException(throwable);
            }
        } catch (Exception e) {
            Log.e(GLOBAL_TAG, "Error recording exception to Crashlytics: " + e.getMessage());
        }
    }

    /**
     * A null id is ignored, so this call leaves any previously set id unchanged.
     */
    public static void setUserId(String userId) {
        try {
            if (userId != null) {
                crashlytics.setUserId(userId);
            }
        } catch (Exception e) {
            Log.e(GLOBAL_TAG, "Error setting Crashlytics User ID: " + e.getMessage());
        }
    }
}
