/*
 * Stand-in for the first ad mediation adapter's banner adapter: the container and AdView it holds.
 */
package primary;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

public class BannerAdapter {
    public ViewGroup container;
    public AdView adView;
}
