/*
 * Drives InterstitialAdManager under Robolectric. An interstitial is loaded, shown and dismissed.
 * A banner is then placed into a container, failed, placed again and cleared with an empty unit
 * id. Steps that wait on the ad SDK idle the main looper first so that the posted callbacks have
 * run before anything is asserted.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdManagerTest {
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    private final InterstitialAdManager manager = new InterstitialAdManager(activity);
    /**
     * Counts dismissal callbacks across both show calls in the first test.
     */
    private int dismissals;

    @Test
    public void loadedInterstitialShowsAndRunsCallbackOnceOnDismissal() {
        manager.loadAd("interstitial-unit");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isAdLoaded());

        // The count goes from 0 to 1 only once the looper has been idled and the dismissal has
        // reached the callback.
        manager.showInterstitialAd(() -> dismissals++);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dismissals);
        assertFalse(manager.isAdLoaded());

        // With no ad loaded the callback runs at once.
        manager.showInterstitialAd(() -> dismissals++);
        assertEquals(2, dismissals);
    }

    @Test
    public void bannerShowsContainerOnLoadAndHidesItOnFailureOrEmptyId() {
        FrameLayout container = new FrameLayout(activity);
        manager.showBannerAd(container, "banner-unit");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, container.getVisibility());

        // The listener is built directly with type 0, and the failure is fired by hand. The
        // container is hidden without going through the manager.
        new AdForwardingListener(container, 0).onAdFailedToLoad(new LoadAdError(3, "No fill"));
        assertEquals(View.GONE, container.getVisibility());

        // A second load into the same container ends with exactly one AdView child, so the earlier
        // banner is not left beside the new one.
        manager.showBannerAd(container, "banner-unit");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AdView);

        // An empty unit id hides the container at once, with no looper idle needed.
        manager.showBannerAd(container, "");
        assertEquals(View.GONE, container.getVisibility());
    }
}
