package com.vungle.ads;

import services.ServiceLocator;

public final class ServiceLocatorFactory extends ComponentFactory {
    final ComponentRegistry this$0;

    public ServiceLocatorFactory(ComponentRegistry componentregistry) {
        super(componentregistry, false, 1, null);
        this$0 = componentregistry;
    }

    @Override
    public ServiceLocator create() {
        // The locator is built from the registry's context alone, and no other registry components
        // are resolved.
        return new ServiceLocator(this$0.ctx);
    }
}
