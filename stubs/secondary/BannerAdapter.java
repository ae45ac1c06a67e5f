/*
 * Stand-in for the second ad mediation adapter's banner adapter: the container and AdView it holds.
 */
package secondary;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

public class BannerAdapter {
    public ViewGroup container;
    public AdView adView;
}
