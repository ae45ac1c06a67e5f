/*
 * Checks that the application's start fetches the ad setup from the URL in a system property and
 * stores the served ids in the "AdPrefs" prefs, where AdConfigManager reads them. The class setup
 * starts a local AdSetupServer with a fixed JSON body, remembers the property's previous value and
 * points the property at the server. The class teardown restores that value and stops the server.
 * The test polls the prefs until "bannerHome" has been stored.
 */
package com.talrimex.newspapers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import adsetup.AdSetupServer;
import app.ads.AdConfigManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    static final String URL_SETTING = "newspapers.adsSetupUrl";
    private static AdSetupServer server;
    private static String previousUrl;

    // Runs before Robolectric creates the application, whose onCreate sends the request.
    @BeforeClass
    public static void pointSetupAtStubServer() throws Exception {
        // bannerLocal is served as an empty string to exercise the fallback for empty ids.
        server = new AdSetupServer("{\"interstitialHome\":\"served-interstitial\","
                + "\"bannerHome\":\"served-banner\",\"bannerLocal\":\"\"}", 0);
        previousUrl = System.getProperty(URL_SETTING);
        System.setProperty(URL_SETTING, server.url());
    }

    @AfterClass
    public static void stopServer() {
        restoreUrlSetting(previousUrl);
        server.stop();
    }

    /**
     * A null previous value means the property was unset, so it is cleared; System.setProperty
     * would throw NullPointerException on a null value.
     */
    public static void restoreUrlSetting(String previous) {
        if (previous == null) {
            System.clearProperty(URL_SETTING);
        } else {
            System.setProperty(URL_SETTING, previous);
        }
    }

    @Test
    public void startStoresServedAdUnitIdsForAdConfigManager() throws InterruptedException {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("AdPrefs", Context.MODE_PRIVATE);
        // Waits at most 250 rounds of 20 ms, about five seconds, idling the main looper each round
        // so a result posted to it is handled; the loop stops early once "bannerHome" exists, and
        // if it never does the assertions below fail.
        for (int i = 0; i < 250 && !prefs.contains("bannerHome"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // AdConfigManager is given an activity, and a bare FragmentActivity serves as one.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().get();
        assertEquals("served-interstitial", AdConfigManager.getAdUnitId(activity, "interstitialHome"));
        assertEquals("served-banner", AdConfigManager.getAdUnitId(activity, "bannerHome"));
        // A served empty id counts as missing.
        assertEquals("YOUR_BANNER_AD_UNIT_ID", AdConfigManager.getAdUnitId(activity, "bannerLocal"));
    }
}
