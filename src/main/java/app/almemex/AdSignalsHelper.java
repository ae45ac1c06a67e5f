/*
 * Supplies an ad selection signals value built from the empty JSON object "{}"; the other three
 * static methods have empty bodies, so calling them has no effect.
 */
package app.almemex;

import android.adservices.common.AdSelectionSignals;

public abstract class AdSignalsHelper {
    /**
     * Returns an empty {@link AdSelectionSignals}.
     */
    public static AdSelectionSignals emptySignals() {
        return AdSelectionSignals.fromString("{}");
    }

    public static void prepare() {
    }

    public static void warmUp() {
    }

    public static void dispose() {
    }
}
