// Stand-in for the ad SDK's job runner (not served; an ad service): holds what it is built from.
package com.vungle.ads.internal.task;

import java.util.concurrent.Executor;

public final class JobRunner implements Job {
    public final TaskRunner taskRunner;
    public final Executor executor;
    public final JobInfo jobInfo;

    public JobRunner(TaskRunner taskRunner, Executor executor, JobInfo jobInfo) {
        this.taskRunner = taskRunner;
        this.executor = executor;
        this.jobInfo = jobInfo;
    }
}
