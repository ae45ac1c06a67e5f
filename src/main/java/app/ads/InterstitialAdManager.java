/*
 * Holds at most one loaded interstitial and draws adaptive banners into a given container.
 * loadAd() starts an asynchronous load whose InterstitialLoadCallback (type 0) writes the result
 * into the interstitialAd field, or nulls it on failure, which isAdLoaded() then reports.
 * showInterstitialAd() shows that ad with a content callback, or calls the dismiss callback at
 * once when none is loaded. showBannerAd() replaces the container's contents with a new AdView and
 * lets AdForwardingListener type 0 show or hide the container.
 */
package app.ads;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.talrimex.newspapers.ads.AdDismissCallback;

public final class InterstitialAdManager {

    public final FragmentActivity activity;
    public InterstitialAd interstitialAd;
    public String adUnitId;

    public InterstitialAdManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public final boolean isAdLoaded() {
        return interstitialAd != null;
    }

    public final void loadAd(String adUnitId) {
        // The id is stored before validation, so a null or empty id is still recorded.
        this.adUnitId = adUnitId;
        // Returns without a request; interstitialAd keeps whatever the last load left in it.
        if (adUnitId == null || adUnitId.isEmpty()) {
            Log.e("AdSetup", "Interstitial Ad Unit ID is missing.");
            return;
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialLoadCallback callback = new InterstitialLoadCallback(this, 0);
        InterstitialAd.load(activity, adUnitId, adRequest, callback);
    }

    public final void showBannerAd(FrameLayout container, String adUnitId) {
        // adUnitId must be non-null here, since isEmpty() is called on it directly.
        if (adUnitId.isEmpty()) {
            Log.e("AdSetup", "No Ad Unit ID found for banner.");
            container.setVisibility(View.GONE);
            return;
        }

        // Width is converted from pixels to dp: 1080 px at density 2.75 gives 392.7, truncated to
        // 392 by the int cast. API 30 and above use the current window bounds, older versions the
        // display width.
        AdView adView = new AdView(activity);
        // Adaptive banner sized to the window width in dp
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity,
                (int) ((Build.VERSION.SDK_INT >= 30
                        ? activity.getWindowManager().getCurrentWindowMetrics().getBounds().width()
                        : activity.getResources().getDisplayMetrics().widthPixels)
                        / activity.getResources().getDisplayMetrics().density));
        adView.setAdSize(adSize);
        adView.setAdUnitId(adUnitId);

        AdRequest adRequest = new AdRequest.Builder().build();
        // Old views are removed so that repeated calls leave only one banner in the container; an
        // old banner is destroyed first, so its ad resources are released.
        for (int i = 0; i < container.getChildCount(); i++) {
            // Each existing AdView is destroyed before removal; other child views are just
            // removed.
            if (container.getChildAt(i) instanceof AdView) {
                ((AdView) container.getChildAt(i)).destroy();
            }
        }
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(adRequest);
        // Type 0 makes the listener show the container on load and set it GONE on failure.
        adView.setAdListener(new AdForwardingListener(container, 0));
    }

    public final void showInterstitialAd(AdDismissCallback callback) {
        if (interstitialAd != null) {
            // The content callback is attached before show(), so the full-screen events of this
            // display reach it.
            interstitialAd.setFullScreenContentCallback(new InterstitialContentCallback(this, callback));
            interstitialAd.show(activity);
        } else {
            // With nothing loaded, the caller's dismiss path runs immediately, so flows waiting on
            // the ad still continue.
            callback.onAdDismissed();
        }
    }
}
