package helpers;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.talrimex.newspapers.utils.CrashlyticsHelper;
import com.talrimex.newspapers.webview.WebViewNotification;

/**
 * Opens the page of a tapped notification: the intent that reaches MainActivity carries the link
 * under "weblink", and WebViewNotification reads it under "url".
 */
public final class NotificationIntentHelper {
    private NotificationIntentHelper() {
    }

    public static void handleIntent(Activity activity, Intent intent) {
        if (intent == null || !intent.hasExtra("weblink")) {
            return;
        }
        String link = intent.getStringExtra("weblink");
        // Removed once handled, so a recreated activity does not open the page again.
        intent.removeExtra("weblink");
        if (TextUtils.isEmpty(link)) {
            return;
        }
        Intent webIntent = new Intent(activity, WebViewNotification.class);
        webIntent.putExtra("url", link);
        activity.startActivity(webIntent);
        CrashlyticsHelper.log("Notification link opened in WebViewNotification");
    }
}
