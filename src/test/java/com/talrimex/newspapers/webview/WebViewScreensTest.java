/*
 * Runs the same user paths over five web-view screens, each described by one Screen row that names
 * its activity class, intent extra and resource ids. Every test loops over SCREENS and starts each
 * screen with start(), which builds the launch intent, creates and resumes the activity, and
 * drains the main looper. It then taps bottom-bar items or drives the WebView shadow, and checks
 * loaded URLs, bookmark preferences, started intents, toasts and bar visibility. The activity and
 * screen fields are shared state set by start(), so every other helper works on the screen started
 * last and must run after it.
 */
package com.talrimex.newspapers.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import app.ads.InterstitialAdManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.talrimex.newspapers.MainActivity;
import com.talrimex.newspapers.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** Job 4: each path runs on all five web screens, each started by the intent its caller builds. */
@RunWith(RobolectricTestRunner.class)
public class WebViewScreensTest {
    private static final String URL = "https://example.com/news";
    /**
     * A second address, used to move the page away from URL in the home and back tests.
     */
    private static final String OTHER = "https://example.com/sport";
    /**
     * The page each screen must load instead of the target when the URL is missing, malformed, or
     * there is no active network.
     */
    private static final String NO_INTERNET = "file:///android_asset/no_internet.html";

    /** A screen's class, the extra its URL travels in, and the resources its code names. */
    private static final class Screen {
        final Class<? extends Activity> type;
        final String extra;
        /**
         * True only for the notification screen, whose home item reloads URL even when the page
         * already shows it.
         */
        final boolean homeAlwaysLoads;
        // web view, ad container, bar; bookmark, share, home, main items; saved and unsaved icons;
        // refusal toast, chooser title
        final int web, ad, bar, bookmark, share, home, main, saved, unsaved, refused, shareTitle;

        /**
         * Takes the eleven resource ids in the order of the field list above; a shorter array
         * throws ArrayIndexOutOfBoundsException while the table is built.
         */
        Screen(Class<? extends Activity> type, String extra, boolean homeAlwaysLoads, int... r) {
            this.type = type;
            this.extra = extra;
            this.homeAlwaysLoads = homeAlwaysLoads;
            web = r[0]; ad = r[1]; bar = r[2]; bookmark = r[3]; share = r[4]; home = r[5]; main = r[6];
            saved = r[7]; unsaved = r[8]; refused = r[9]; shareTitle = r[10];
        }
    }

    /**
     * One row per screen; the first four carry the URL in the links extra and the notification
     * screen in url, and each row names its own ids because the layouts differ.
     */
    private static final Screen[] SCREENS = {
        new Screen(WebViewHome.class, "links", false, R.id.web_view, R.id.adViewContainer,
                R.id.bottom_navigation, R.id.nav_bookmark, R.id.nav_share, R.id.nav_home, R.id.nav_back_to_main,
                R.drawable.ic_bookmark_remove, R.drawable.ic_bookmark, R.string.cannot_bookmark_this_page,
                R.string.share_page_title),
        new Screen(WebViewEnglish.class, "links", false, R.id.webView, R.id.adfromjosn,
                R.id.bottom_navigation_view, R.id.bookmark_icon, R.id.share_icon, R.id.refresh_icon, R.id.back_home,
                R.drawable.baseline_bookmark_24, R.drawable.outline_bookmark_border_24,
                R.string.cannot_bookmark_message, R.string.share_web_content),
        new Screen(WebViewLocal.class, "links", false, R.id.web_view, R.id.adViewContainer,
                R.id.bottom_navigation, R.id.nav_bookmark, R.id.nav_share, R.id.nav_home, R.id.nav_back_to_main,
                R.drawable.ic_bookmark_filled, R.drawable.ic_bookmark_hollow, R.string.cant_bookmark_this_page,
                R.string.share_page_title),
        new Screen(WebViewMixed.class, "links", false, R.id.wv, R.id.ad_view_container,
                R.id.bottom_navigation, R.id.bookmarks, R.id.share, R.id.home, R.id.latest,
                R.drawable.ic_bookmark, R.drawable.ic_bookmark_border, R.string.cannot_bookmark_this_page,
                R.string.share_via),
        new Screen(WebViewNotification.class, "url", true, R.id.webView, R.id.adViewContainer,
                R.id.bottom_navigation, R.id.action_bookmark, R.id.action_share, R.id.action_home, R.id.action_exit,
                R.drawable.ic_bookmark_remove, R.drawable.ic_bookmark, R.string.cannot_bookmark_this_page,
                R.string.share_page_title),
    };

    /**
     * Set by start and read by web, tap and bookmarkIcon.
     */
    private Activity activity;
    private Screen screen;

    /**
     * A null url leaves the extra out, which is how the tests reach the missing-URL case. setup()
     * takes the activity through create, start and resume, and the zero-length idle then runs work
     * already posted to the main looper before any assertion.
     */
    private Activity start(Screen s, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), s.type);
        if (url != null) intent.putExtra(s.extra, url);
        screen = s;
        activity = Robolectric.buildActivity(s.type, intent).setup().get();
        idle(Duration.ZERO);
        return activity;
    }

    private WebView web() {
        return activity.findViewById(screen.web);
    }

    private ShadowWebView shadowWeb() {
        return shadowOf(web());
    }

    /**
     * Clicks the view with that id, then drains the main looper so anything the click posted has
     * run before the caller asserts.
     */
    private void tap(int item) {
        activity.findViewById(item).performClick();
        idle(Duration.ZERO);
    }

    private static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /**
     * Reads the drawable resource the bookmark menu item's icon was made from, so tests can
     * compare it with the screen's saved and unsaved ids.
     */
    private int bookmarkIcon() {
        BottomNavigationView bar = activity.findViewById(screen.bar);
        return shadowOf(bar.getMenu().findItem(screen.bookmark).getIcon()).getCreatedFromResId();
    }

    @Test
    public void loadsTheUrlOrTheNoInternetPageAndFillsTheBanner() {
        // Used below to take the network away for one start and give it back afterwards.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (Screen s : SCREENS) {
            assertEquals(URL, shadowOf((WebView) start(s, URL).findViewById(s.web)).getLastLoadedUrl());
            // After a normal load the banner container must hold exactly one child view.
            assertEquals(1, ((ViewGroup) activity.findViewById(s.ad)).getChildCount());
            // No extra at all must also fall back to the no-internet page.
            start(s, null);
            assertEquals(NO_INTERNET, shadowWeb().getLastLoadedUrl());
            start(s, "not a url");
            assertEquals(NO_INTERNET, shadowWeb().getLastLoadedUrl());
            // The active network is saved so it can be restored; otherwise every later screen in
            // the loop would also start offline.
            NetworkInfo online = cm.getActiveNetworkInfo();
            shadowOf(cm).setActiveNetworkInfo(null);
            start(s, URL);
            shadowOf(cm).setActiveNetworkInfo(online);
            // The class name labels the failure, showing which of the five screens fell back
            // wrongly.
            assertEquals(s.type.getSimpleName(), NO_INTERNET, shadowWeb().getLastLoadedUrl());
        }
    }

    @Test
    public void bookmarkTogglesTheUrlWithItsTitleAndRefusesLocalPages() {
        for (Screen s : SCREENS) {
            // Bookmarks live in the app's Bookmarks preferences file, keyed by URL.
            SharedPreferences prefs = start(s, URL).getSharedPreferences("Bookmarks", Context.MODE_PRIVATE);
            assertEquals(s.unsaved, bookmarkIcon());
            tap(s.bookmark);
            // The stored value is the page title, so a first tap saves the title under the URL.
            assertEquals(web().getTitle(), prefs.getString(URL, null));
            assertEquals(s.saved, bookmarkIcon());
            // A second tap removes the entry and returns the icon to unsaved.
            tap(s.bookmark);
            assertFalse(prefs.contains(URL));
            assertEquals(s.unsaved, bookmarkIcon());

            // With no URL the screen shows the local no-internet page, so a tap must give the
            // screen's refusal toast and save nothing; prefs still reads the same per-app file.
            start(s, null);
            tap(s.bookmark);
            assertEquals(activity.getString(s.refused), ShadowToast.getTextOfLatestToast());
            assertTrue(prefs.getAll().isEmpty());
        }
    }

    @Test
    public void shareSendsAChooserWithTitleAndUrl() {
        for (Screen s : SCREENS) {
            start(s, URL);
            tap(s.share);
            // Pops the oldest intent this activity started, which here must be the share chooser.
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals(activity.getString(s.shareTitle), String.valueOf(chooser.getCharSequenceExtra(Intent.EXTRA_TITLE)));
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            // The shared text is the page title, a newline, then the URL.
            assertEquals(web().getTitle() + "\n" + URL, send.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void homeReloadsTheFirstUrlWhenThePageIsElsewhere() {
        for (Screen s : SCREENS) {
            start(s, URL);
            // Loading OTHER directly moves the page away so the home tap has something to undo.
            web().loadUrl(OTHER);
            tap(s.home);
            assertEquals(URL, shadowWeb().getLastLoadedUrl());

            web().loadUrl(OTHER);
            shadowWeb().pushEntryToHistory(URL); // the page shows the first URL again
            tap(s.home);
            // With history showing URL, the other screens see the page is already on the first URL
            // and load nothing, so the last loaded URL stays OTHER; only the notification screen
            // reloads.
            assertEquals(s.homeAlwaysLoads ? URL : OTHER, shadowWeb().getLastLoadedUrl());
        }
    }

    @Test
    public void backToMainStartsMainActivityOnTopAndFinishes() {
        for (Screen s : SCREENS) {
            start(s, URL);
            tap(s.main);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            // Both flags must be set; masking ignores any other flags the screen adds.
            int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
            assertEquals(flags, next.getFlags() & flags);
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void backGoesBackInThePageElseShowsTheInterstitialAndLeaves() {
        for (Screen s : SCREENS) {
            start(s, URL);
            // Two history entries give the WebView somewhere to go back to, so the first press
            // must step the page back rather than leave.
            shadowWeb().pushEntryToHistory(URL);
            shadowWeb().pushEntryToHistory(OTHER);
            activity.onBackPressed();
            assertEquals(URL, web().getUrl());
            assertFalse(activity.isFinishing());

            // Reads the activity's private adSetupInterstitial field by name, so renaming that
            // field breaks this test.
            InterstitialAdManager ads = ReflectionHelpers.getField(activity, "adSetupInterstitial");
            // The interstitial must have finished loading during start.
            assertTrue(ads.isAdLoaded());
            activity.onBackPressed();
            // Runs the callbacks the second press posted before the ad and the activity are
            // checked.
            idle(Duration.ZERO);
            assertFalse(ads.isAdLoaded()); // shown and dismissed
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void scrollingDownHidesTheBarAndUpShowsIt() throws InterruptedException {
        for (Screen s : SCREENS) {
            View bar = start(s, URL).findViewById(s.bar);
            // A downward scroll of 500 pixels must hide the bar; the one-second idle lets delayed
            // work on the main looper run.
            web().scrollTo(0, 500);
            idle(Duration.ofSeconds(1));
            assertEquals(View.GONE, bar.getVisibility());
            Thread.sleep(150); // past the scroll debounce, which reads the wall clock
            // Scrolling from 500 back to 100 is an upward move, which must show the bar again.
            web().scrollTo(0, 100);
            idle(Duration.ofSeconds(1));
            assertEquals(View.VISIBLE, bar.getVisibility());
        }
    }

    @Test
    public void sslErrorCancelsAndLoadsTheSslPage() {
        for (Screen s : SCREENS) {
            start(s, URL);
            // SslErrorHandler has no public constructor, so one is built reflectively; passing
            // null for the SslError means the client must not need its details.
            SslErrorHandler handler = ReflectionHelpers.callConstructor(SslErrorHandler.class);
            shadowWeb().getWebViewClient().onReceivedSslError(web(), handler, null);
            // The screen must cancel the load rather than proceed, then load its local SSL error
            // page.
            assertTrue(shadowOf(handler).wasCancelCalled());
            assertEquals("file:///android_asset/ssl_error.html", shadowWeb().getLastLoadedUrl());
        }
    }
}
