/*
 * Component factory whose create() returns a new DefaultExecutorProvider, taking no dependencies
 * from the registry.
 */
package com.vungle.ads;

import com.vungle.ads.internal.executor.DefaultExecutorProvider;
import com.vungle.ads.internal.executor.ExecutorProvider;

public final class ExecutorFactory extends ComponentFactory {
    public ExecutorFactory(ComponentRegistry registry) {
        super(registry, false, 1, null);
    }

    @Override
    public ExecutorProvider create() {
        return new DefaultExecutorProvider();
    }
}
