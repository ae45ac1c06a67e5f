// Stand-in for the ad SDK's executor dispatcher (not served; an ad service): runs a tracker's tracked
// routine.
package com.vungle.ads;

import com.vungle.ads.internal.executor.ExecutorTracker;

public final class ExecutorDispatcher {
    public static void runTracked(ExecutorTracker tracker) {
        tracker.tracked.run();
    }
}
