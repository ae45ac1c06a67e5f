package com.vungle.ads;

import com.vungle.ads.internal.executor.DefaultExecutorProvider;
import com.vungle.ads.internal.executor.ExecutorProvider;
import com.vungle.ads.internal.platform.PlatformInfo;
import com.vungle.ads.internal.platform.UserAgentProvider;

public final class PlatformInfoFactory extends ComponentFactory {
    final ComponentRegistry this$0;

    public PlatformInfoFactory(ComponentRegistry componentregistry) {
        super(componentregistry, false, 1, null);
        this$0 = componentregistry;
    }

    @Override
    public PlatformInfo create() {
        // PlatformInfo is backed by UserAgentProvider with the UA executor. The cast needs the
        // registered ExecutorProvider to be a DefaultExecutorProvider.
        return new UserAgentProvider(this$0.ctx, ((DefaultExecutorProvider)this$0.getOrBuild(ExecutorProvider.class)).getUaExecutor());
    }
}
