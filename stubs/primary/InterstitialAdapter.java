/*
 * Stand-in for the first ad mediation adapter's interstitial adapter: the ad it holds once loaded.
 */
package primary;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public class InterstitialAdapter {
    public InterstitialAd interstitialAd;
}
