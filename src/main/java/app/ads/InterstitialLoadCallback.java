package app.ads;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import callbacks.AdLoadListener;
import primary.InterstitialLoader;

/**
 * One load callback serves three owners chosen by type: 0 is InterstitialAdManager, 1 is
 * primary.InterstitialLoader and anything else is secondary.InterstitialLoader. target must match
 * the type.
 */
public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    public final int type;
    public final Object target;

    public InterstitialLoadCallback(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onAdLoaded(InterstitialAd loadedAd) {
        switch (type) {
            case 0:
                // Storing the ad makes isAdLoaded() return true and lets showInterstitialAd show
                // it.
                InterstitialAd interstitialAd = loadedAd;
                ((InterstitialAdManager) target).interstitialAd = interstitialAd;
                Log.i("AdSetup", "Interstitial ad loaded successfully.");
                break;
            case 1:
                InterstitialAd ad = loadedAd;
                super.onAdLoaded(ad);
                InterstitialLoader wrapper = (InterstitialLoader) target;
                wrapper.callback.onAdLoaded();
                // The content callback is attached before the adapter receives the ad, so any
                // later show reports to it.
                ad.setFullScreenContentCallback(wrapper.contentCallback);
                wrapper.adapter.interstitialAd = ad;
                AdLoadListener listener = (AdLoadListener) wrapper.loadListener;
                // loadListener is optional; when it is null the extra notice is skipped.
                if (listener != null) {
                    listener.onAdLoaded();
                }
                break;
            default:
                InterstitialAd dAd = loadedAd;
                super.onAdLoaded(dAd);
                secondary.InterstitialLoader dWrapper = (secondary.InterstitialLoader) target;
                dWrapper.callback.onAdLoaded();
                dAd.setFullScreenContentCallback(dWrapper.contentCallback);
                dWrapper.adapter.interstitialAd = dAd;
                AdLoadListener dListener = (AdLoadListener) dWrapper.loadListener;
                if (dListener != null) {
                    dListener.onAdLoaded();
                }
                break;
        }
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        switch (type) {
            case 0:
                // Clearing the field sends the next showInterstitialAd call down the no-ad path.
                Log.e("AdSetup", "Failed to load interstitial ad: " + loadAdError.getMessage());
                ((InterstitialAdManager) target).interstitialAd = null;
                break;
            case 1:
                super.onAdFailedToLoad(loadAdError);
                InterstitialLoader wrapper = (InterstitialLoader) target;
                // Here the error's full toString is passed, whereas the banner path passes only
                // the message.
                wrapper.callback.onAdFailedToLoad(loadAdError.getCode(), loadAdError.toString());
                break;
            default:
                super.onAdFailedToLoad(loadAdError);
                secondary.InterstitialLoader dWrapper = (secondary.InterstitialLoader) target;
                dWrapper.callback.onAdFailedToLoad(loadAdError.getCode(), loadAdError.toString());
                break;
        }
    }
}
