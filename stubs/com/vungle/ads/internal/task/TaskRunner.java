// Stand-in for the ad SDK's task runner type (not served; an ad service).
package com.vungle.ads.internal.task;

public interface TaskRunner {
}
