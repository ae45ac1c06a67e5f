// Stand-in for the ad SDK's component factory (not served; an ad service): builds one component of a
// ComponentRegistry.
package com.vungle.ads;

public abstract class ComponentFactory {
    final boolean singleton;

    // Called with the defaults mask of the SDK's factories: bit 0 keeps the default, a singleton.
    public ComponentFactory(ComponentRegistry registry, boolean singleton, int defaults, Object marker) {
        this.singleton = (defaults & 1) != 0 || singleton;
    }

    public abstract Object create();
}
