/*
 * Assembles the ApiClient from registry components: the HTTP connector, the IO and job executors,
 * a utility helper and the signal manager.
 */
package com.vungle.ads;

import com.vungle.ads.internal.executor.DefaultExecutorProvider;
import com.vungle.ads.internal.executor.ExecutorProvider;
import com.vungle.ads.internal.network.ApiClient;
import com.vungle.ads.internal.network.HttpConnector;
import com.vungle.ads.internal.signals.SignalManager;
import com.vungle.ads.internal.util.UtilityHelper;

public final class NetworkClientFactory extends ComponentFactory {
    final ComponentRegistry registry;

    public NetworkClientFactory(ComponentRegistry registry) {
        super(registry, false, 1, null);
        this.registry = registry;
    }

    @Override
    public ApiClient create() {
        // The executor provider is looked up twice, once for each executor. The casts to
        // DefaultExecutorProvider throw ClassCastException if the registered provider is another
        // implementation.
        return new ApiClient((HttpConnector)registry.getOrBuild(HttpConnector.class), ((DefaultExecutorProvider)registry.getOrBuild(ExecutorProvider.class)).getIoExecutor(), ((DefaultExecutorProvider)registry.getOrBuild(ExecutorProvider.class)).getJobExecutor(), (UtilityHelper)registry.getOrBuild(UtilityHelper.class), (SignalManager)registry.getOrBuild(SignalManager.class));
    }
}
