// Stand-in for the ad SDK's service cache (not served; an ad service).
package services;

public final class ServiceCache {
}
