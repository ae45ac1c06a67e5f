/*
 * Builds an HttpConnector from the registry's context plus the PlatformInfo and ConnectionInfo
 * components, which getOrBuild fetches or creates first.
 */
package com.vungle.ads;

import com.vungle.ads.internal.network.HttpConnector;
import com.vungle.ads.internal.platform.PlatformInfo;
import connection.ConnectionInfo;

public final class HttpConnectorFactory extends ComponentFactory {
    /**
     * Kept so create() can reach the context and the other components after construction.
     */
    final ComponentRegistry registry;

    public HttpConnectorFactory(ComponentRegistry registry) {
        super(registry, false, 1, null);
        this.registry = registry;
    }

    @Override
    public HttpConnector create() {
        return new HttpConnector(registry.ctx, (PlatformInfo)registry.getOrBuild(PlatformInfo.class), (ConnectionInfo)registry.getOrBuild(ConnectionInfo.class));
    }
}
