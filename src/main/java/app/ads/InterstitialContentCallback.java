package app.ads;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.talrimex.newspapers.ads.AdDismissCallback;

/**
 * The shown interstitial's content callback: once the ad is dismissed or fails to show, the
 * manager's ad is cleared, so isAdLoaded() is false until the next load, and the caller's callback
 * runs.
 */
public final class InterstitialContentCallback extends FullScreenContentCallback {

    public final InterstitialAdManager manager;
    public final AdDismissCallback callback;

    public InterstitialContentCallback(InterstitialAdManager manager, AdDismissCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        manager.interstitialAd = null;
        callback.onAdDismissed();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.e("AdSetup", "Failed to show interstitial ad: " + adError.getMessage());
        manager.interstitialAd = null;
        callback.onAdDismissed();
    }
}
