/*
 * Stand-in for the second ad mediation adapter's interstitial adapter: the ad it holds once loaded.
 */
package secondary;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public class InterstitialAdapter {
    public InterstitialAd interstitialAd;
}
