package app.ads;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

/**
 * A Utility class to manage and retrieve Ad Unit IDs.
 * It fetches Ad Unit IDs from SharedPreferences based on specific keys,
 * falling back to default IDs if the fetched value is null or empty.
 */
public abstract class AdConfigManager {

    /**
     * Fetches an Ad Unit ID from SharedPreferences based on the provided key.
     * If the stored value is null or empty, it returns a predefined default Ad Unit ID.
     *
     * @param activity The FragmentActivity context, needed to access SharedPreferences.
     * @param key The key used to retrieve the Ad Unit ID from SharedPreferences.
     * @return The corresponding Ad Unit ID, either fetched or the default one.
     * Returns an empty string if the key is empty or has no default ID.
     */
    public static String getAdUnitId(FragmentActivity activity, String key) {
        // key must be non-null; only the empty string reaches this log.
        if (key.isEmpty()) {
            Log.e("AdConfigManager", "Requested Ad Unit ID with null or empty key.");
            return "";
        }

        String fetchedId = activity.getSharedPreferences("AdPrefs", Context.MODE_PRIVATE).getString(key, "");
        // A stored empty string is treated the same as a missing key.
        if (fetchedId == null || fetchedId.isEmpty()) {
            Log.w("AdConfigManager", "Fetched Ad Unit ID missing or empty for key: '" + key + "'. Using default ID.");
            String defaultAdUnitId;
            // Keys match exactly and case-sensitively, and an unknown key yields "" rather than
            // throwing.
            switch (key) {
                case "interstitialNotification":
                case "interstitialNext":
                case "interstitialMixed":
                case "interstitialLocal":
                case "interstitialHome":
                case "interstitialEnglish":
                    defaultAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
                    break;
                case "bannerNotification":
                case "bannerMixed":
                case "bannerLocal":
                case "bannerHome":
                case "bannerEnglish":
                    defaultAdUnitId = "YOUR_BANNER_AD_UNIT_ID";
                    break;
                default:
                    defaultAdUnitId = "";
                    break;
            }

            if (defaultAdUnitId.isEmpty()) {
                Log.e("AdConfigManager", "No default Ad Unit ID found for key: '" + key + "'");
            }
            // Callers get "" both for an empty key and for a key with no default, so they must
            // check for it.
            return defaultAdUnitId;
        } else {
            return fetchedId;
        }
    }
}
