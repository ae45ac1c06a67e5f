package com.vungle.ads;

import com.vungle.ads.internal.executor.DefaultExecutorProvider;
import com.vungle.ads.internal.executor.ExecutorProvider;
import com.vungle.ads.internal.task.Job;
import com.vungle.ads.internal.task.JobInfo;
import com.vungle.ads.internal.task.JobRunner;
import com.vungle.ads.internal.task.TaskRunner;

public final class TaskJobFactory extends ComponentFactory {
    final ComponentRegistry this$0;

    public TaskJobFactory(ComponentRegistry componentregistry) {
        super(componentregistry, false, 1, null);
        this$0 = componentregistry;
    }

    @Override
    public Job create() {
        // Each call pairs the registry's TaskRunner with the job executor and a fresh JobInfo. The
        // cast needs a DefaultExecutorProvider registration.
        return new JobRunner((TaskRunner)this$0.getOrBuild(TaskRunner.class), ((DefaultExecutorProvider)this$0.getOrBuild(ExecutorProvider.class)).getJobExecutor(), new JobInfo());
    }
}
