/*
 * Stand-in for the second ad mediation adapter's banner listener: its adapter and callback.
 */
package secondary;

import callbacks.AdEventCallback;

public final class BannerListener {
    public final BannerAdapter adapter;
    public final AdEventCallback callback;

    public BannerListener(BannerAdapter adapter, AdEventCallback callback) {
        this.adapter = adapter;
        this.callback = callback;
    }
}
