/*
 * Checks that removeWebMessageListener throws UnsupportedOperationException for a WebView created
 * under Robolectric, where the web message listener feature is not available.
 */
package com.iab.omid.library.applovin.utils;

import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebMessageListenerUtilsTest {
    @Test
    public void removeThrowsWhereWebViewLacksTheFeature() {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        assertThrows(UnsupportedOperationException.class,
                () -> new WebMessageListenerUtils().removeWebMessageListener(webView, "bridge"));
    }
}
