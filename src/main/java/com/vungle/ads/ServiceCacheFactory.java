/*
 * Component factory whose create() returns a new ServiceCache from its no-argument constructor,
 * using nothing from the registry.
 */
package com.vungle.ads;

import services.ServiceCache;

public final class ServiceCacheFactory extends ComponentFactory {
    public ServiceCacheFactory(ComponentRegistry registry) {
        super(registry, false, 1, null);
    }

    @Override
    public ServiceCache create() {
        return new ServiceCache();
    }
}
