/*
 * Routes banner ad events from the ads SDK to one of three kinds of target chosen by the int
 * passed at construction. Type 0 treats the target as a FrameLayout and only toggles its
 * visibility on load or failure. Type 1 forwards every event to a primary.BannerListener's
 * callback, and type 2 forwards them to a secondary.BannerListener's callback. On a failed load,
 * the listener types also detach the adapter's AdView from its container before reporting the
 * error code and message.
 */
package app.ads;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * This is a single, reusable AdListener that forwards events to other listeners.
 * The type selects the target: 0 is a banner container, 1 and 2 are banner listeners.
 */
public final class AdForwardingListener extends AdListener {

    /**
     * Selects the switch branch in every callback; it must match the runtime class of target or
     * the casts below throw ClassCastException.
     */
    public final int type;
    /**
     * Either the banner FrameLayout (type 0) or a primary or secondary BannerListener, whose
     * callback and adapter fields are read on each event.
     */
    public final Object target;

    public AdForwardingListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onAdLoaded() {
        // Here every type other than 0 and 1 takes the secondary branch, while the four later
        // callbacks reach the secondary listener only for type 2.
        switch (type) {
            case 0:
                ((FrameLayout) target).setVisibility(View.VISIBLE);
                break;
            case 1:
                super.onAdLoaded();
                primary.BannerListener primaryListener = (primary.BannerListener) target;
                primaryListener.callback.onAdLoaded();
                break;
            default:
                super.onAdLoaded();
                secondary.BannerListener secondaryListener = (secondary.BannerListener) target;
                secondaryListener.callback.onAdLoaded();
                break;
        }
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        switch (type) {
            case 0:
                Log.e("AdSetup", "Failed to load banner ad: " + error.getMessage());
                ((FrameLayout) target).setVisibility(View.GONE);
                break;
            case 1:
                super.onAdFailedToLoad(error);
                primary.BannerListener primaryListener = (primary.BannerListener) target;
                primary.BannerAdapter primaryAdapter = primaryListener.adapter;
                ViewGroup viewGroup = primaryAdapter.container;
                // Container and AdView are each null-checked, so a failure reported before the
                // adapter has both set still reaches the callback below.
                if (viewGroup != null) {
                    AdView adView = primaryAdapter.adView;
                    // The failed AdView is taken out of its container before the callback runs, so
                    // the callback sees a container without it.
                    if (adView != null) viewGroup.removeView(adView);
                }
                // The callback gets the numeric error code and the message text, not the
                // LoadAdError object.
                primaryListener.callback.onAdFailedToLoad(error.getCode(), error.getMessage());
                break;
            default:
                super.onAdFailedToLoad(error);
                secondary.BannerListener secondaryListener = (secondary.BannerListener) target;
                secondary.BannerAdapter secondaryAdapter = secondaryListener.adapter;
                ViewGroup viewGroup2 = secondaryAdapter.container;
                if (viewGroup2 != null) {
                    AdView adView = secondaryAdapter.adView;
                    if (adView != null) viewGroup2.removeView(adView);
                }
                secondaryListener.callback.onAdFailedToLoad(error.getCode(), error.getMessage());
                break;
        }

    }

@Override
public void onAdImpression() {
    // Type 0 has no case in this and the following three callbacks, so a container target only
    // gets the superclass behaviour.
    switch (type) {
        case 1:
            super.onAdImpression();
            ((primary.BannerListener) target).callback.onAdImpression();
            break;
        case 2:
            super.onAdImpression();
            ((secondary.BannerListener) target).callback.onAdImpression();
            break;
        default:
            super.onAdImpression();
            break;
    }
}

@Override
public void onAdOpened() {
    switch (type) {
        case 1:
            super.onAdOpened();
            ((primary.BannerListener) target).callback.onAdOpened();
            break;
        case 2:
            super.onAdOpened();
            ((secondary.BannerListener) target).callback.onAdOpened();
            break;
        default:
            super.onAdOpened();
            break;
    }
}


@Override
public void onAdClicked() {
    switch (type) {
        case 1:
            super.onAdClicked();
            ((primary.BannerListener) target).callback.onAdClicked();
            break;
        case 2:
            super.onAdClicked();
            ((secondary.BannerListener) target).callback.onAdClicked();
            break;
        default:
            super.onAdClicked();
            break;
    }
}

@Override
public void onAdClosed() {
    switch (type) {
        case 1:
            super.onAdClosed();
            ((primary.BannerListener) target).callback.onAdClosed();
            break;
        case 2:
            super.onAdClosed();
            ((secondary.BannerListener) target).callback.onAdClosed();
            break;
        default:
            super.onAdClosed();
            break;
    }
}

}
