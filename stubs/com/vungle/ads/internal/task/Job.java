// Stand-in for the ad SDK's job type (not served; an ad service).
package com.vungle.ads.internal.task;

public interface Job {
}
