/*
 * Stand-in for an ad mediation adapter's callback, which the app's forwarding listeners tell of
 * each banner and interstitial event: only the members the app calls.
 */
package callbacks;

public interface AdEventCallback {
    void onAdLoaded();

    void onAdFailedToLoad(int code, String message);

    void onAdImpression();

    void onAdOpened();

    void onAdClicked();

    void onAdClosed();
}
