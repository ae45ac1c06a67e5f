/*
 * Instance wrappers around the androidx WebViewCompat calls that add or remove a web message
 * listener on a WebView, keyed by its JavaScript object name.
 */
package com.iab.omid.library.applovin.utils;

import android.webkit.WebView;

import java.util.Set;

import androidx.webkit.WebViewCompat;
import androidx.webkit.internal.WebViewFeatureInternal;

public class WebMessageListenerUtils {
    /**
     * Passes every argument straight through, with no feature check of its own here.
     */
    public void addWebMessageListener(WebView webView, String jsObjectName, Set<String> allowedOriginRules, WebViewCompat.WebMessageListener listener) {
        WebViewCompat.addWebMessageListener(webView, jsObjectName, allowedOriginRules, listener);
    }

    public void removeWebMessageListener(WebView webView, String jsObjectName) {
        // Throws the library's UnsupportedOperationException when the WebView lacks the feature,
        // before any listener lookup on the WebView.
        if (!WebViewFeatureInternal.WEB_MESSAGE_LISTENER.isSupportedByWebView()) {
            throw WebViewFeatureInternal.getUnsupportedOperationException();
        }
        // Removal is keyed only by the object name, so it must match the name used when adding.
        WebViewCompat.removeWebMessageListener(webView, jsObjectName);
    }
}
