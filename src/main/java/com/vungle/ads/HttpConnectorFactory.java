package com.vungle.ads;

import com.vungle.ads.internal.network.HttpConnector;
import com.vungle.ads.internal.platform.PlatformInfo;
import connection.ConnectionInfo;

public final class HttpConnectorFactory extends ComponentFactory {
    final ComponentRegistry this$0;

    public HttpConnectorFactory(ComponentRegistry componentregistry) {
        super(componentregistry, false, 1, null);
        this$0 = componentregistry;
    }

    @Override
    public HttpConnector create() {
        // PlatformInfo and ConnectionInfo must both be resolvable from the registry before a
        // connector can be built.
        return new HttpConnector(this$0.ctx, (PlatformInfo)this$0.getOrBuild(PlatformInfo.class), (ConnectionInfo)this$0.getOrBuild(ConnectionInfo.class));
    }
}
