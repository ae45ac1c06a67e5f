/*
 * Checks that AdConfigManager still gives built-in defaults for known keys, and an empty string
 * for unknown ones, after the ads setup request has failed. Before the class runs, the setup URL
 * is redirected through the newspapers.adsSetupUrl system property, and it is restored afterwards.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import adsetup.AdSetupServer;

import com.talrimex.newspapers.MyApplicationTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdConfigManagerTest {
    private static String previousUrl;

    // The start's setup request goes to a local port where nothing listens any more.
    @BeforeClass
    public static void pointSetupAtClosedPort() throws Exception {
        // Starting and then stopping the server leaves url() naming an address where the request
        // cannot connect.
        AdSetupServer server = new AdSetupServer("{}", 0);
        server.stop();
        // Kept, even when null, so that restoreSetting can put the property back as it was.
        previousUrl = System.getProperty("newspapers.adsSetupUrl");
        System.setProperty("newspapers.adsSetupUrl", server.url());
    }

    @AfterClass
    public static void restoreSetting() {
        MyApplicationTest.restoreUrlSetting(previousUrl);
    }

    @Test
    public void failedSetupRequestKeepsDefaultsByKey() throws InterruptedException {
        // Polls at most 250 times with 20 ms sleeps, roughly five seconds, draining the main
        // looper each time until something is logged under the MyApplication tag.
        for (int i = 0; i < 250 && ShadowLog.getLogsForTag("MyApplication").isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("Ads setup request failed", ShadowLog.getLogsForTag("MyApplication").get(0).msg);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().get();
        assertEquals("YOUR_INTERSTITIAL_AD_UNIT_ID", AdConfigManager.getAdUnitId(activity, "interstitialNext"));
        assertEquals("YOUR_BANNER_AD_UNIT_ID", AdConfigManager.getAdUnitId(activity, "bannerMixed"));
        // Lookup is by exact key: the empty key, and a key that differs only in case, both give
        // the empty string.
        assertEquals("", AdConfigManager.getAdUnitId(activity, ""));
        assertEquals("", AdConfigManager.getAdUnitId(activity, "BannerMixed"));
    }
}
