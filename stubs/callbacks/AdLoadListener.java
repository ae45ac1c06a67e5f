/*
 * Stand-in for an ad mediation adapter's optional load listener: only the member the app calls.
 */
package callbacks;

public interface AdLoadListener {
    void onAdLoaded();
}
