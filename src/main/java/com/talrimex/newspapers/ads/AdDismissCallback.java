/*
 * Declares one callback, onAdDismissed, taking no arguments and returning nothing.
 */
package com.talrimex.newspapers.ads;

public interface AdDismissCallback {
    void onAdDismissed();
}
