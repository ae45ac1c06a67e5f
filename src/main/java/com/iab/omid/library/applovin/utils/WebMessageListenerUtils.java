package com.iab.omid.library.applovin.utils;

import android.webkit.WebView;

import java.util.Set;

import androidx.webkit.WebViewCompat;
import androidx.webkit.internal.WebViewFeatureInternal;

public class WebMessageListenerUtils {
    public void addWebMessageListener(WebView webview, String str, Set<String> set, WebViewCompat.WebMessageListener callback) {
        WebViewCompat.addWebMessageListener(webview, str, set, callback);
    }

    public void removeWebMessageListener(WebView webview, String str) {
        // Throws the library's UnsupportedOperationException when the WebView lacks the feature,
        // before any listener lookup on the WebView.
        if (!WebViewFeatureInternal.WEB_MESSAGE_LISTENER.isSupportedByWebView()) {
            throw WebViewFeatureInternal.getUnsupportedOperationException();
        }
        WebViewCompat.removeWebMessageListener(webview, str);
    }
}
