// Stand-in for the ad SDK's job info (not served; an ad service).
package com.vungle.ads.internal.task;

public final class JobInfo {
}
