// Stand-in for the ad SDK's task runner (not served; an ad service): holds what it is built from.
package com.vungle.ads.internal.task;

import android.content.Context;

import com.vungle.ads.internal.util.UtilityHelper;

public final class TaskRunnerImpl implements TaskRunner {
    public final Context context;
    public final UtilityHelper utilityHelper;

    public TaskRunnerImpl(Context context, UtilityHelper utilityHelper) {
        this.context = context;
        this.utilityHelper = utilityHelper;
    }
}
