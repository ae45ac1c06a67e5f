/*
 * Component factory whose create() returns a new DefaultLoader, needing nothing else from the
 * registry.
 */
package com.vungle.ads;

import loader.DefaultLoader;
import loader.Loader;

public final class LoaderFactory extends ComponentFactory {
    public LoaderFactory(ComponentRegistry registry) {
        super(registry, false, 1, null);
    }

    @Override
    public Loader create() {
        return new DefaultLoader();
    }
}
