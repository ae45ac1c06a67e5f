/*
 * Wraps one ExecutorTracker and an integer action code in a Runnable. This lets one class hand any
 * of four tracker routines to an executor, and run() picks the routine from the code.
 */
package com.vungle.ads;

import com.vungle.ads.internal.executor.ExecutorTracker;

public final class ExecutorDispatchTask implements Runnable {
    public final int action;
    public final ExecutorTracker target;

    public ExecutorDispatchTask(ExecutorTracker tracker, int action) {
        this.action = action;
        target = tracker;
    }

    @Override
    public final void run() {
        // The action number selects which tracker routine this runnable performs.
        switch(action) {
            case 0: 
                ExecutorDispatcher.runTracked(target);
                break;
            case 1: 
                ExecutorTracker.runPending(target);
                break;
            case 2: 
                ExecutorTracker.runScheduled(target);
                break;
            // Any code other than 0, 1 or 2, including negatives, falls through to runQueued.
            default: 
                ExecutorTracker.runQueued(target);
        }
    }
}
