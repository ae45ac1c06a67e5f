/*
 * Checks that InterstitialLoadCallback and AdForwardingListener pass SDK events on to the primary
 * and secondary adapters' listeners when given type 1 and type 2. Every forwarded event is
 * appended to events as a string, so each test compares one ordered list. The interstitial test
 * shares that list across both adapters, while fireAll clears it for each banner adapter.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import callbacks.AdEventCallback;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediationListenersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Ordered record of callback calls. loadTwice and show append to it, and fireAll clears it
     * before firing.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Records each event by name; a load failure keeps only its code, for example "failed 3".
     */
    private final AdEventCallback callback = new AdEventCallback() {
        public void onAdLoaded() { events.add("loaded"); }
        public void onAdFailedToLoad(int code, String message) { events.add("failed " + code); }
        public void onAdImpression() { events.add("impression"); }
        public void onAdOpened() { events.add("opened"); }
        public void onAdClicked() { events.add("clicked"); }
        public void onAdClosed() { events.add("closed"); }
    };
    /**
     * Only dismissal is overridden, so a shown ad adds "dismissed" and its other content events
     * add nothing.
     */
    private final FullScreenContentCallback contentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() { events.add("dismissed"); }
    };

    @Test
    public void interstitialLoadCallbackForwardsTypes1And2() {
        // The Runnable given as the primary loader's fourth argument logs "listener", which the
        // expected list places right after the first "loaded".
        primary.InterstitialAdapter primaryAdapter = new primary.InterstitialAdapter();
        loadTwice(new primary.InterstitialLoader(primaryAdapter, callback, contentCallback,
                () -> events.add("listener")), 1);
        primaryAdapter.interstitialAd.show(activity);
        secondary.InterstitialAdapter secondaryAdapter = new secondary.InterstitialAdapter();
        // The secondary loader gets null for that argument, so its success adds only "loaded".
        loadTwice(new secondary.InterstitialLoader(secondaryAdapter, callback, contentCallback, null), 2);
        secondaryAdapter.interstitialAd.show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // For each adapter, the real unit loads, the empty unit fails with code 1, and show leads
        // to dismissal. Both failures precede their dismissals because loadTwice idles before show
        // is called.
        assertEquals(Arrays.asList("loaded", "listener", "failed 1", "dismissed", "loaded", "failed 1",
                "dismissed"), events);
    }

    /**
     * Loads once with a real unit and once with an empty one through the same loader and type. It
     * then idles so that both results have arrived before it returns.
     */
    private void loadTwice(Object loader, int type) {
        InterstitialAd.load(activity, "unit", new AdRequest.Builder().build(), new InterstitialLoadCallback(loader, type));
        InterstitialAd.load(activity, "", new AdRequest.Builder().build(), new InterstitialLoadCallback(loader, type));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void adForwardingListenerForwardsTypes1And2() {
        primary.BannerAdapter primaryAdapter = new primary.BannerAdapter();
        primaryAdapter.container = new FrameLayout(activity);
        primaryAdapter.adView = new AdView(activity);
        fireAll(new AdForwardingListener(new primary.BannerListener(primaryAdapter, callback), 1),
                primaryAdapter.container, primaryAdapter.adView);
        secondary.BannerAdapter secondaryAdapter = new secondary.BannerAdapter();
        secondaryAdapter.container = new FrameLayout(activity);
        secondaryAdapter.adView = new AdView(activity);
        fireAll(new AdForwardingListener(new secondary.BannerListener(secondaryAdapter, callback), 2),
                secondaryAdapter.container, secondaryAdapter.adView);
    }

    /**
     * The AdView is added first so that the failure's removal can be observed. events is cleared
     * so that only this listener's six forwarded events are compared.
     */
    private void fireAll(AdForwardingListener listener, ViewGroup container, AdView adView) {
        container.addView(adView);
        events.clear();
        listener.onAdLoaded();
        listener.onAdImpression();
        listener.onAdOpened();
        listener.onAdClicked();
        listener.onAdClosed();
        listener.onAdFailedToLoad(new LoadAdError(3, "No fill"));
        assertEquals(Arrays.asList("loaded", "impression", "opened", "clicked", "closed", "failed 3"), events);
        // The failed banner leaves its container first.
        assertEquals(0, container.getChildCount());
    }
}
