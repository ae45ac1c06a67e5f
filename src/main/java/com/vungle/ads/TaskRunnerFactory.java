package com.vungle.ads;

import com.vungle.ads.internal.task.TaskRunner;
import com.vungle.ads.internal.task.TaskRunnerImpl;
import com.vungle.ads.internal.util.UtilityHelper;

public final class TaskRunnerFactory extends ComponentFactory {
    final ComponentRegistry this$0;

    public TaskRunnerFactory(ComponentRegistry componentregistry) {
        super(componentregistry, false, 1, null);
        this$0 = componentregistry;
    }

    @Override
    public TaskRunner create() {
        // The runner uses the registry's context and a UtilityHelper resolved through the same
        // registry.
        return new TaskRunnerImpl(this$0.ctx, (UtilityHelper)this$0.getOrBuild(UtilityHelper.class));
    }
}
