// Stand-in for the ad SDK's signal manager (not served; an ad service).
package com.vungle.ads.internal.signals;

public final class SignalManager {
}
