// Stand-in for the ad SDK's user agent provider (not served; an ad service): holds what it is built from.
package com.vungle.ads.internal.platform;

import android.content.Context;

import java.util.concurrent.Executor;

public final class UserAgentProvider implements PlatformInfo {
    public final Context context;
    public final Executor uaExecutor;

    public UserAgentProvider(Context context, Executor uaExecutor) {
        this.context = context;
        this.uaExecutor = uaExecutor;
    }
}
