// Stand-in for the ad SDK's platform info type (not served; an ad service).
package com.vungle.ads.internal.platform;

public interface PlatformInfo {
}
