/*
 * Supplies TaskRunner as a TaskRunnerImpl built from the registry context and the UtilityHelper
 * component. getOrBuild obtains that component before construction.
 */
package com.vungle.ads;

import com.vungle.ads.internal.task.TaskRunner;
import com.vungle.ads.internal.task.TaskRunnerImpl;
import com.vungle.ads.internal.util.UtilityHelper;

public final class TaskRunnerFactory extends ComponentFactory {
    final ComponentRegistry registry;

    public TaskRunnerFactory(ComponentRegistry registry) {
        super(registry, false, 1, null);
        this.registry = registry;
    }

    @Override
    public TaskRunner create() {
        return new TaskRunnerImpl(registry.ctx, (UtilityHelper)registry.getOrBuild(UtilityHelper.class));
    }
}
