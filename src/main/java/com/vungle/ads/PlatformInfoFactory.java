/*
 * Supplies PlatformInfo as a UserAgentProvider built from the registry context and the registered
 * executor provider's user-agent executor.
 */
package com.vungle.ads;

import com.vungle.ads.internal.executor.DefaultExecutorProvider;
import com.vungle.ads.internal.executor.ExecutorProvider;
import com.vungle.ads.internal.platform.PlatformInfo;
import com.vungle.ads.internal.platform.UserAgentProvider;

public final class PlatformInfoFactory extends ComponentFactory {
    final ComponentRegistry registry;

    public PlatformInfoFactory(ComponentRegistry registry) {
        super(registry, false, 1, null);
        this.registry = registry;
    }

    @Override
    public PlatformInfo create() {
        // getUaExecutor is only reached through the DefaultExecutorProvider cast, so this relies
        // on that class being registered.
        return new UserAgentProvider(registry.ctx, ((DefaultExecutorProvider)registry.getOrBuild(ExecutorProvider.class)).getUaExecutor());
    }
}
