// Stand-in for the ad SDK's loader type (not served; an ad service).
package loader;

public interface Loader {
}
