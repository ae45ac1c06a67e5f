/*
 * Turns incoming push data messages that carry a title and body into high-priority system
 * notifications. onMessageReceived reads the payload and hands the work to a single-thread
 * executor, which is created in onCreate and shut down in onDestroy. The executor is needed
 * because sendNotification downloads an optional image over HTTP before building the notification.
 * A tap opens MainActivity with the optional weblink as an extra. Messages that carry only a
 * notification part are just logged here.
 */
package com.talrimex.newspapers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    private static final String CHANNEL_ID = "notification_channel_id";
    private static final String CHANNEL_NAME = "App Notifications";

    /**
     * Runs notification builds one at a time. It is null before onCreate and refuses work once
     * shut down, and onMessageReceived checks for both.
     */
    private ExecutorService executorService;

    @Override
    public void onCreate() {
        super.onCreate();
        executorService = Executors.newSingleThreadExecutor();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (executorService != null && !executorService.isShutdown()) {
            Log.d(TAG, "Shutting down ExecutorService.");
            executorService.shutdown();
        }
    }

    /**
     * Blocking download. Returns null for a null or empty URL, any status other than 200, a failed
     * connection or read, or data BitmapFactory cannot decode, so callers treat null as "no
     * image". Waits up to 10 s to connect and 15 s between reads, and disconnects on every path
     * once a connection was opened.
     */
    private Bitmap getBitmapFromUrl(String imageUrl) {
        if (imageUrl == null || imageUrl.isEmpty()) {
            Log.w(TAG, "Image URL is null or empty.");
            return null;
        }
        HttpURLConnection connection = null;
        try {
            URL url = new URL(imageUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setDoInput(true);
            connection.connect();
            int responseCode = connection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "HTTP error code: " + responseCode + " for URL: " + imageUrl);
                return null;
            }

            // try-with-resources closes the stream before disconnect runs in the finally block.
            try (InputStream inputImage = connection.getInputStream()) {
                if (inputImage != null) {
                    return BitmapFactory.decodeStream(inputImage);
                } else {
                    Log.e(TAG, "InputStream was null for URL: " + imageUrl);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error loading image from URL: " + imageUrl + " - " + e.getMessage(), e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Only data messages are turned into notifications. The keys title, body, weblink and
        // imageUrl are read from the data map, and title and body must both be present.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            try {
                // -----------------------------------------------------------------
                // Essential data
                // -----------------------------------------------------------------
                String title = remoteMessage.getData().get("title");
                String message = remoteMessage.getData().get("body");

                // -----------------------------------------------------------------
                // Additional data
                // -----------------------------------------------------------------
                String link = remoteMessage.getData().get("weblink");
                String imageUrl = remoteMessage.getData().get("imageUrl");

                if (title != null && message != null) {
                    if (executorService != null && !executorService.isShutdown()) {
                        // The image download must run off the main thread
                        executorService.execute(() -> sendNotification(title, message, link, imageUrl));
                    } else {
                        Log.w(TAG, "ExecutorService not available, cannot send notification.");
                    }
                } else {
                    Log.e(TAG, "Missing title or message in the notification payload.");
                }
            } catch (Exception e) {
                Log.e(TAG, "Error parsing notification data: " + e.getMessage(), e);
            }
        } else if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    /**
     * Runs on the executor thread. The tap intent targets MainActivity, and CLEAR_TOP with
     * SINGLE_TOP make an existing instance receive it in onNewIntent instead of a new copy being
     * stacked.
     */
    private void sendNotification(String title, String message, String link, String imageUrl) {
        Intent intent = new Intent(this, MainActivity.class);
        if (link != null && !link.isEmpty()) {
            intent.putExtra("weblink", link);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // The request code is the current time truncated to int. Notifications built in different
        // milliseconds therefore usually get separate PendingIntents, and FLAG_UPDATE_CURRENT does
        // not overwrite an earlier one's weblink extra.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this,
                (int) System.currentTimeMillis(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        // The blocking image fetch happens here, which is why this method runs off the main
        // thread. A null result falls back to the text style below.
        final Bitmap bitmap = getBitmapFromUrl(imageUrl);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
        notificationBuilder.setSmallIcon(R.drawable.logo);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(message);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        // All defaults; the lights default also sets the show-lights flag
        notificationBuilder.setDefaults(Notification.DEFAULT_ALL);

        // The image shows as the large icon while the notification is collapsed and as the big
        // picture when it is expanded; bigLargeIcon(null) hides the small copy in the expanded
        // view.
        if (bitmap != null) {
            notificationBuilder.setLargeIcon(bitmap);
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.bigPicture(bitmap);
            bigPictureStyle.bigLargeIcon(null);
            notificationBuilder.setStyle(bigPictureStyle);
        } else {
            // Without an image, a long body is shown in full when the notification is expanded.
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(message);
            notificationBuilder.setStyle(bigTextStyle);
        }

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

        // Creating a channel with an id that already exists does not add a duplicate, so this can
        // run for every notification.
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
        notificationManager.createNotificationChannel(notificationChannel);

        // On Android 13 and later nothing is posted without POST_NOTIFICATIONS, which MainActivity
        // requests. The notification is dropped here, not queued.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            Log.w(TAG, "POST_NOTIFICATIONS permission not granted. Cannot display notification.");
            return;
        }

        try {
            // The id is also the truncated time, so separate messages show as separate
            // notifications instead of replacing one another.
            notificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());
        } catch (Exception e) {
            Log.e(TAG, "Error displaying notification: " + e.getMessage(), e);
        }
    }
}
