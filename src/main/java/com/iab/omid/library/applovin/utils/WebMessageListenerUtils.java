package com.iab.omid.library.applovin.utils;

import Q0.u_2;

import android.webkit.WebView;

import java.util.Set;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

import P0.h_2;
import P0.i_2;

public class WebMessageListenerUtils {
    public void addWebMessageListener(WebView webview, String str, Set<String> set, h_2 callback) {
        i_2.a(webview, str, set, callback);
    }

    public void removeWebMessageListener(WebView webview, String str) {
        // Throws the exception built by u_2.a() when u_2.f.b() is false, before any listener
        // lookup on the WebView.
        if (!u_2.f.b()) {
            throw u_2.a();
        }
        ((WebViewProviderBoundaryInterface) i_2.b(webview).b).removeWebMessageListener(str);
    }
}
