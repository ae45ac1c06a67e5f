// Stand-in for the ad SDK's connection info (not served; an ad service): holds its context.
package connection;

import android.content.Context;

public final class ConnectionInfo {
    public final Context context;

    public ConnectionInfo(Context context) {
        this.context = context;
    }
}
