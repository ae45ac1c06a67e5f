package com.vungle.ads;

import com.vungle.ads.internal.executor.DefaultExecutorProvider;
import com.vungle.ads.internal.executor.ExecutorProvider;
import com.vungle.ads.internal.network.ApiClient;
import com.vungle.ads.internal.network.HttpConnector;
import com.vungle.ads.internal.signals.SignalManager;
import com.vungle.ads.internal.util.UtilityHelper;

public final class NetworkClientFactory extends ComponentFactory {
    final ComponentRegistry this$0;

    public NetworkClientFactory(ComponentRegistry componentregistry) {
        super(componentregistry, false, 1, null);
        this$0 = componentregistry;
    }

    @Override
    public ApiClient create() {
        // The ExecutorProvider is resolved twice, once for the IO executor and once for the job
        // executor. Both casts need the registered provider to be a DefaultExecutorProvider.
        return new ApiClient((HttpConnector)this$0.getOrBuild(HttpConnector.class), ((DefaultExecutorProvider)this$0.getOrBuild(ExecutorProvider.class)).getIoExecutor(), ((DefaultExecutorProvider)this$0.getOrBuild(ExecutorProvider.class)).getJobExecutor(), (UtilityHelper)this$0.getOrBuild(UtilityHelper.class), (SignalManager)this$0.getOrBuild(SignalManager.class));
    }
}
