/*
 * Stand-in for Google Mobile Ads' AdSize: a banner size in dp. The stand-in's anchored adaptive
 * banner is the given width by a plain 50 dp.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }
}
