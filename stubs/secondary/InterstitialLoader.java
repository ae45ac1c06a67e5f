/*
 * Stand-in for the second ad mediation adapter's interstitial loader: what a load reports to.
 */
package secondary;

import callbacks.AdEventCallback;
import callbacks.AdLoadListener;

import com.google.android.gms.ads.FullScreenContentCallback;

public final class InterstitialLoader {
    public final InterstitialAdapter adapter;
    public final AdEventCallback callback;
    public final FullScreenContentCallback contentCallback;
    public final AdLoadListener loadListener;

    public InterstitialLoader(InterstitialAdapter adapter, AdEventCallback callback,
                              FullScreenContentCallback contentCallback, AdLoadListener loadListener) {
        this.adapter = adapter;
        this.callback = callback;
        this.contentCallback = contentCallback;
        this.loadListener = loadListener;
    }
}
