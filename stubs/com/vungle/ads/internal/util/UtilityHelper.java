// Stand-in for the ad SDK's utility helper (not served; an ad service).
package com.vungle.ads.internal.util;

public final class UtilityHelper {
}
