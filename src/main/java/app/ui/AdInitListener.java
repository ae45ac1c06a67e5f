/*
 * Completion callback for Google Mobile Ads initialization; it passes the resulting status to a
 * static MainActivity method, which does the logging.
 */
package app.ui;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.talrimex.newspapers.MainActivity;

public final class AdInitListener implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        MainActivity.logMobileAdsInitialized(initializationStatus);
    }
}
