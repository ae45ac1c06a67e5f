/*
 * Builds a ServiceLocator from the registry's context alone. The registry is kept as a field so
 * create() can read that context later.
 */
package com.vungle.ads;

import services.ServiceLocator;

public final class ServiceLocatorFactory extends ComponentFactory {
    final ComponentRegistry registry;

    public ServiceLocatorFactory(ComponentRegistry registry) {
        super(registry, false, 1, null);
        this.registry = registry;
    }

    @Override
    public ServiceLocator create() {
        return new ServiceLocator(registry.ctx);
    }
}
