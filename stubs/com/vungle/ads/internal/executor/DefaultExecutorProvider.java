// Stand-in for the ad SDK's default executor provider (not served; an ad service): one single-thread
// daemon executor each for IO, jobs and the user agent, made when first asked for.
package com.vungle.ads.internal.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DefaultExecutorProvider implements ExecutorProvider {
    private ExecutorService io;
    private ExecutorService job;
    private ExecutorService ua;

    private static ExecutorService newExecutor(String name) {
        return Executors.newSingleThreadExecutor(r -> {
            Thread thread = new Thread(r, name);
            thread.setDaemon(true);
            return thread;
        });
    }

    public synchronized ExecutorService getIoExecutor() {
        if (io == null) io = newExecutor("ads-io");
        return io;
    }

    public synchronized ExecutorService getJobExecutor() {
        if (job == null) job = newExecutor("ads-job");
        return job;
    }

    public synchronized ExecutorService getUaExecutor() {
        if (ua == null) ua = newExecutor("ads-ua");
        return ua;
    }
}
