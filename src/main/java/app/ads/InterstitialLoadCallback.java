/*
 * Receives interstitial load results from the ads SDK and hands them to one of three targets
 * picked by type. Type 0 stores the ad in, or clears it from, an InterstitialAdManager. Type 1 and
 * every other type drive a primary or secondary InterstitialLoader: notify its callback, attach
 * its content callback to the ad, store the ad on its adapter, then notify the optional load
 * listener.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import callbacks.AdLoadListener;
import primary.InterstitialLoader;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    public final int type;
    public final Object target;

    public InterstitialLoadCallback(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onAdLoaded(InterstitialAd loadedAd) {
        // Type 0 does not call the superclass and only logs; no other listener is notified.
        switch (type) {
            case 0:
                ((InterstitialAdManager) target).interstitialAd = loadedAd;
                Log.i("AdSetup", "Interstitial ad loaded successfully.");
                break;
            case 1:
                super.onAdLoaded(loadedAd);
                InterstitialLoader loader = (InterstitialLoader) target;
                // The loader's callback is told first; the ad reaches the adapter only afterwards.
                loader.callback.onAdLoaded();
                // The content callback is attached before the ad is stored, so whoever later shows
                // it from the adapter gets full-screen events.
                loadedAd.setFullScreenContentCallback(loader.contentCallback);
                loader.adapter.interstitialAd = loadedAd;
                AdLoadListener listener = loader.loadListener;
                // loadListener is optional; a null listener is skipped.
                if (listener != null) {
                    listener.onAdLoaded();
                }
                break;
            default:
                super.onAdLoaded(loadedAd);
                secondary.InterstitialLoader secondaryLoader = (secondary.InterstitialLoader) target;
                secondaryLoader.callback.onAdLoaded();
                loadedAd.setFullScreenContentCallback(secondaryLoader.contentCallback);
                secondaryLoader.adapter.interstitialAd = loadedAd;
                AdLoadListener secondaryListener = secondaryLoader.loadListener;
                if (secondaryListener != null) {
                    secondaryListener.onAdLoaded();
                }
                break;
        }
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        switch (type) {
            case 0:
                Log.e("AdSetup", "Failed to load interstitial ad: " + loadAdError.getMessage());
                ((InterstitialAdManager) target).interstitialAd = null;
                break;
            case 1:
                super.onAdFailedToLoad(loadAdError);
                InterstitialLoader loader = (InterstitialLoader) target;
                // Loaders receive the code plus toString() of the error, not getMessage() as the
                // banner listener passes.
                loader.callback.onAdFailedToLoad(loadAdError.getCode(), loadAdError.toString());
                break;
            default:
                super.onAdFailedToLoad(loadAdError);
                secondary.InterstitialLoader secondaryLoader = (secondary.InterstitialLoader) target;
                secondaryLoader.callback.onAdFailedToLoad(loadAdError.getCode(), loadAdError.toString());
                break;
        }
    }
}
