/*
 * Produces the Job component as a JobRunner that pairs the registry's TaskRunner with the job
 * executor and a JobInfo.
 */
package com.vungle.ads;

import com.vungle.ads.internal.executor.DefaultExecutorProvider;
import com.vungle.ads.internal.executor.ExecutorProvider;
import com.vungle.ads.internal.task.Job;
import com.vungle.ads.internal.task.JobInfo;
import com.vungle.ads.internal.task.JobRunner;
import com.vungle.ads.internal.task.TaskRunner;

public final class TaskJobFactory extends ComponentFactory {
    final ComponentRegistry registry;

    public TaskJobFactory(ComponentRegistry registry) {
        super(registry, false, 1, null);
        this.registry = registry;
    }

    @Override
    public Job create() {
        // Each call makes a new JobInfo, while TaskRunner and the executor provider come from the
        // registry through getOrBuild.
        return new JobRunner((TaskRunner)registry.getOrBuild(TaskRunner.class), ((DefaultExecutorProvider)registry.getOrBuild(ExecutorProvider.class)).getJobExecutor(), new JobInfo());
    }
}
