/*
 * Tests MyFirebaseMessagingService with data messages built in the test. receive creates the
 * service, hands it the message and reads its private executorService by reflection. It then
 * destroys the service, waits for that executor to terminate and returns the notifications posted.
 * Before each test a local HTTP server on a free port serves the app's logo at /picture.png and
 * 404 for every other path, and POST_NOTIFICATIONS is granted; the server stops after each test.
 * The Analytics shadow records logged events so that the tap path through MainActivity can be
 * checked.
 */
package com.talrimex.newspapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;
import com.talrimex.newspapers.webview.WebViewNotification;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * instrumentedPackages lets Robolectric instrument the Analytics package so that the
 * RecordingAnalytics shadow replaces logEvent there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MyFirebaseMessagingServiceTest.RecordingAnalytics.class,
        instrumentedPackages = "com.google.firebase.analytics")
public class MyFirebaseMessagingServiceTest {
    /** Records the events the app logs (offline, Analytics itself keeps none). */
    @Implements(FirebaseAnalytics.class)
    public static class RecordingAnalytics {
        /**
         * Static, so it collects across tests; a test that checks it clears it first.
         */
        static final List<String> events = new ArrayList<>();

        @Implementation
        protected void logEvent(String name, Bundle params) {
            // Each entry reads "name/method", for example "app_open/notification"; a bundle with
            // no "method" gives "name/null".
            events.add(name + "/" + params.getString("method"));
        }
    }

    private static final String LINK = "https://news.example/story";
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer imageServer;
    private String imageBase;

    @Before
    public void startImageServer() throws Exception {
        byte[] png;
        // The logo's resource bytes give the server a real image that the download can decode.
        try (InputStream in = app.getResources().openRawResource(R.drawable.logo)) {
            png = in.readAllBytes();
        }
        // Port 0 picks a free port; a backlog of 0 takes the system default.
        imageServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        imageServer.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/picture.png");
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? png.length : -1);
            if (found) {
                exchange.getResponseBody().write(png);
            }
            exchange.close();
        });
        imageServer.start();
        imageBase = "http://127.0.0.1:" + imageServer.getAddress().getPort();
        // Granted before each test; the last test denies it again for its second message.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    @After
    public void stopImageServer() {
        imageServer.stop(0);
    }

    /** Hands a data message to the service, lets its worker finish and returns what was posted. */
    private List<Notification> receive(String... data) throws Exception {
        ServiceController<MyFirebaseMessagingService> controller =
                Robolectric.buildService(MyFirebaseMessagingService.class).create();
        // Data arguments alternate key and value, as with start in the bookmarks test.
        RemoteMessage.Builder message = new RemoteMessage.Builder("sender@fcm.googleapis.com");
        for (int i = 0; i < data.length; i += 2) {
            message.addData(data[i], data[i + 1]);
        }
        controller.get().onMessageReceived(message.build());
        // awaitTermination returns true only once the executor has been shut down and every task
        // has ended, so the service is destroyed before the wait; otherwise the assertion fails
        // after 30 seconds.
        Field field = MyFirebaseMessagingService.class.getDeclaredField("executorService");
        field.setAccessible(true);
        ExecutorService worker = (ExecutorService) field.get(controller.get());
        controller.destroy();
        assertTrue(worker.awaitTermination(30, TimeUnit.SECONDS));
        // The notification manager belongs to the application, so notifications from earlier
        // receive calls in the same test count too.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }

    private static String style(Notification notification) {
        // EXTRA_TEMPLATE holds the class name of the style set on the notification.
        return notification.extras.getString(Notification.EXTRA_TEMPLATE);
    }

    @Test
    public void dataMessagePostsNotificationWhoseTapOpensThePageFromMainActivity() throws Exception {
        // The image path is one the server answers with 404, so no image arrives and the big text
        // style is expected.
        List<Notification> posted = receive("title", "Headline", "body", "Text", "weblink", LINK,
                "imageUrl", imageBase + "/missing.png");
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("notification_channel_id", notification.getChannelId());
        assertEquals(Notification.BigTextStyle.class.getName(), style(notification));
        // The saved intent is the one the content PendingIntent wraps: it opens MainActivity with
        // the link as "weblink".
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(LINK, tap.getStringExtra("weblink"));

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(app).clearNextStartedActivities();
        RecordingAnalytics.events.clear();
        // Events are cleared just before, so the single entry must come from handing the tap
        // intent to the already running activity.
        main.newIntent(tap);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewNotification.class.getName(), page.getComponent().getClassName());
        assertEquals(LINK, page.getStringExtra("url"));
        assertEquals(List.of("app_open/notification"), RecordingAnalytics.events);
    }

    @Test
    public void downloadedImageGivesBigPictureStyle() throws Exception {
        // This path returns 200 with the logo, so the big picture style is expected.
        List<Notification> posted = receive("title", "Headline", "body", "Text",
                "imageUrl", imageBase + "/picture.png");
        assertEquals(Notification.BigPictureStyle.class.getName(), style(posted.get(0)));
    }

    @Test
    public void nothingIsPostedWithoutBodyOrWithoutPermission() throws Exception {
        // With no "body" nothing is posted even though the permission is granted; the second call
        // has a body but no permission.
        assertTrue(receive("title", "Headline", "weblink", LINK).isEmpty());
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        assertTrue(receive("title", "Headline", "body", "Text").isEmpty());
    }
}
