// Stand-in for the ad SDK's HTTP connector (not served; an ad service): holds what it is built from.
package com.vungle.ads.internal.network;

import android.content.Context;

import com.vungle.ads.internal.platform.PlatformInfo;

import connection.ConnectionInfo;

public final class HttpConnector {
    public final Context context;
    public final PlatformInfo platformInfo;
    public final ConnectionInfo connectionInfo;

    public HttpConnector(Context context, PlatformInfo platformInfo, ConnectionInfo connectionInfo) {
        this.context = context;
        this.platformInfo = platformInfo;
        this.connectionInfo = connectionInfo;
    }
}
