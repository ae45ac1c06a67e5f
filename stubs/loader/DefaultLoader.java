// Stand-in for the ad SDK's default loader (not served; an ad service).
package loader;

public final class DefaultLoader implements Loader {
}
