// Stand-in for the ad SDK's executor tracker (not served; an ad service): holds the routines a
// dispatch task runs, one for each stage.
package com.vungle.ads.internal.executor;

public final class ExecutorTracker {
    public final Runnable tracked;
    public final Runnable pending;
    public final Runnable scheduled;
    public final Runnable queued;

    public ExecutorTracker(Runnable tracked, Runnable pending, Runnable scheduled, Runnable queued) {
        this.tracked = tracked;
        this.pending = pending;
        this.scheduled = scheduled;
        this.queued = queued;
    }

    public static void runPending(ExecutorTracker tracker) {
        tracker.pending.run();
    }

    public static void runScheduled(ExecutorTracker tracker) {
        tracker.scheduled.run();
    }

    public static void runQueued(ExecutorTracker tracker) {
        tracker.queued.run();
    }
}
