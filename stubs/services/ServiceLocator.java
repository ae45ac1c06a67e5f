// Stand-in for the ad SDK's service locator (not served; an ad service): holds its context.
package services;

import android.content.Context;

public final class ServiceLocator {
    public final Context context;

    public ServiceLocator(Context context) {
        this.context = context;
    }
}
