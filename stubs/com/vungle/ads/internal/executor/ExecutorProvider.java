// Stand-in for the ad SDK's executor provider type (not served; an ad service).
package com.vungle.ads.internal.executor;

public interface ExecutorProvider {
}
