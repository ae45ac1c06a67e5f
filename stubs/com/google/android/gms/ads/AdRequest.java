/*
 * Stand-in for Google Mobile Ads' AdRequest: the app builds plain requests only.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
