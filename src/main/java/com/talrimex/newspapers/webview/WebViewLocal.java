/*
 * Shows a web page passed in the launching intent inside an in-app browser screen, with a banner
 * ad, an interstitial ad and a bottom bar for bookmarking, sharing, returning to the start page
 * and leaving to the main screen. onCreate wires the views, configures the WebView and its two
 * client callbacks, validates the start URL, loads it and then requests ads. Every programmatic
 * load goes through a network check that falls back to a bundled offline page, and SSL failures
 * switch to a bundled error page. Bookmarks live in a preferences file keyed by URL, and the
 * bookmark icon is refreshed after each finished page, on resume and after each toggle. Scrolling
 * down hides the bottom bar and scrolling up shows it through delayed runnables on a main-looper
 * handler, which are cancelled on pause and destroy.
 */
package com.talrimex.newspapers.webview;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ads.AdConfigManager;
import app.ads.InterstitialAdManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.talrimex.newspapers.MainActivity;
import com.talrimex.newspapers.R;
import com.talrimex.newspapers.utils.CrashlyticsHelper;

/**
 * Activity whose fields are shared by the WebView callbacks, the scroll listener and the
 * bottom-bar handlers, all of which run on the main thread.
 */
public class WebViewLocal extends AppCompatActivity {

    private static final String TAG = "WebViewLocal";
    /**
     * Public intent key under which callers pass the URL string; a missing value or one that fails
     * the web-URL pattern is replaced by the offline page.
     */
    public static final String EXTRA_LINKS = "links";
    private static final String SSL_ERROR_PAGE = "file:///android_asset/ssl_error.html";
    private static final String NO_INTERNET_PAGE = "file:///android_asset/no_internet.html";
    /**
     * Preferences file in which each key is a page URL and each value is that page's title.
     */
    private static final String PREFS_NAME = "Bookmarks";
    /**
     * A scroll step must move more than 10 pixels to count; for example, a move from 480 to 485 is
     * ignored.
     */
    private static final int SCROLL_THRESHOLD = 10;
    /**
     * Delay before a queued hide or show runs, which gives a following scroll event the chance to
     * cancel it.
     */
    private static final long TOGGLE_DELAY = 200L;
    /**
     * Scroll events arriving within 100 ms of the last queued toggle are dropped entirely.
     */
    private static final long SCROLL_DEBOUNCE_DELAY = 100L;

    private WebView webView;
    private ProgressBar progressBar;
    private FrameLayout adViewContainer;
    private BottomNavigationView bottomNavigationView;
    /**
     * Kept as a field because onBackPressed checks it for a loaded ad; the banner uses a separate
     * short-lived instance instead.
     */
    private InterstitialAdManager adSetupInterstitial;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The validated start URL, or the offline page if validation failed; the home button and
     * pull-to-refresh from a local page both reload it.
     */
    private String initialUrl;

    /**
     * Wall-clock time in milliseconds at which the last hide or show was queued; it is the basis
     * for the scroll debounce.
     */
    private long lastToggleTime = 0;
    /**
     * Bound to the main looper, so queued toggles touch the bottom bar on the UI thread.
     */
    private final Handler scrollHandler = new Handler(Looper.getMainLooper());
    /**
     * Both runnables are single instances, so removeCallbacks can cancel exactly the ones that
     * were posted earlier.
     */
    private Runnable hideRunnable;
    private Runnable showRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashlyticsHelper.log("WebViewLocal: onCreate started");
        setContentView(R.layout.activity_web_view_local);

        // Created before the views and the scroll listener are set up, so they exist before any
        // scroll callback can post or remove them.
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                hideBottomNavigation();
            }
        };
        showRunnable = new Runnable() {
            @Override
            public void run() {
                showBottomNavigation();
            }
        };

        // The order matters: the views must be found before the other steps use the fields, and
        // loadWebPage relies on initialUrl having been set by getInitialUrlFromIntent.
        initializeViews();
        configureWebView();
        setupBottomNavigation();
        getInitialUrlFromIntent();
        loadWebPage();
        loadBannerAd();
        loadInterstitialAd();
        CrashlyticsHelper.log("WebViewLocal: onCreate finished");
    }

    private void initializeViews() {
        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.web_view);
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        adViewContainer = findViewById(R.id.adViewContainer);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);
        // Pull-to-refresh runs reloadWebView; the spinner stops in onPageFinished or directly in
        // reloadWebView's branches that do not reload.
        swipeRefreshLayout.setOnRefreshListener(this::reloadWebView);
        CrashlyticsHelper.log("WebViewLocal: Views initialized");
    }


    private void configureWebView() {
        // Both clients are attached before any load, so the navigation filter, progress updates
        // and SSL handling also apply to the first page.
        webView.setWebViewClient(new CustomWebViewClient());
        webView.setWebChromeClient(new CustomWebChromeClient());
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        CrashlyticsHelper.setKey("webview_javascript_enabled", true); // Log setting
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Scripts cannot open new windows automatically.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setLoadsImagesAutomatically(true);

        // Scroll changes drive the hiding and showing of the bottom bar through
        // handleScrollChanges.
        webView.setOnScrollChangeListener(this::handleScrollChanges);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        CrashlyticsHelper.log("WebViewLocal: WebView configured");
    }

    /**
     * Reads the URL from the intent and validates it. For example, a value like "not a url" fails
     * Patterns.WEB_URL and initialUrl becomes the offline page, so the field is never left null.
     */
    private void getInitialUrlFromIntent() {
        initialUrl = getIntent().getStringExtra(EXTRA_LINKS);
        CrashlyticsHelper.setKey("intent_url_key", EXTRA_LINKS); // Log the key used
        CrashlyticsHelper.setKey("received_initial_url", initialUrl != null ? initialUrl : "null");

        if (initialUrl == null || !isValidUrl(initialUrl)) {
            Log.e(TAG, "Invalid or missing URL in intent. Using default.");
            CrashlyticsHelper.log("Invalid or missing initial URL, using default.");
            initialUrl = NO_INTERNET_PAGE;
        }
        CrashlyticsHelper.setKey("final_initial_url", initialUrl);
    }

    /**
     * Delegates to loadUrlInWebView, which applies the null, empty and network checks before
     * loading.
     */
    private void loadWebPage() {
        CrashlyticsHelper.log("loadWebPage called with URL: " + initialUrl);
        if (initialUrl == null) {
            Log.e(TAG, "initialUrl is null in loadWebPage, getting again.");
            CrashlyticsHelper.log("Error: initialUrl null in loadWebPage, re-fetching.");
            getInitialUrlFromIntent();
        }
        loadUrlInWebView(initialUrl);
    }


    /**
     * The whole string must match Patterns.WEB_URL; no http or https scheme is required here, and
     * the navigation filter checks the scheme separately.
     */
    private boolean isValidUrl(String url) {
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * Filters link navigations, drives the progress bar and swipe spinner, refreshes the bookmark
     * icon once a page finishes and diverts SSL failures to the bundled page.
     */
    private class CustomWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            CrashlyticsHelper.log("WebView: shouldOverrideUrlLoading. Attempting to load: " + url);
            CrashlyticsHelper.setKey("webview_navigating_to_url", url);

            // The network is checked first, so with no connection even a valid link opens the
            // offline page.
            if (!isNetworkAvailable()) {
                CrashlyticsHelper.log("Network unavailable in shouldOverrideUrlLoading, loading NO_INTERNET_PAGE");
                view.loadUrl(NO_INTERNET_PAGE);
                return true;
            }
            if (isValidUrl(url) && (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://"))) {
                CrashlyticsHelper.log("Allowing WebView to load valid HTTP/S URL: " + url);
                return false;
            } else {
                Log.w(TAG, "Blocked potentially unsafe navigation attempt: " + url);
                CrashlyticsHelper.log("Blocked potentially unsafe navigation: " + url);
                showToastSafe(getString(R.string.blocked_unsafe_url_load));
                return true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            CrashlyticsHelper.log("WebView: onPageStarted. URL: " + url);
            CrashlyticsHelper.setKey("webview_current_url", url);
            if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            CrashlyticsHelper.log("WebView: onPageFinished. URL: " + url);
            if (progressBar != null) progressBar.setVisibility(View.GONE);
            if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
            // The page URL has changed, so the bookmark icon is updated to match the new page.
            updateBookmarkIcon();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            String errorUrl = (error != null) ? error.getUrl() : "unknown";
            Log.e(TAG, "SSL Error: " + error);
            CrashlyticsHelper.log("SSL Error encountered. URL: " + errorUrl + ", Error: " + error); // Log error details
            CrashlyticsHelper.setKey("ssl_error_url", errorUrl);
            CrashlyticsHelper.recordException(new Exception("SSL Error: " + error)); // Report SSL errors as non-fatal
            handler.cancel();
            loadUrlInWebView(SSL_ERROR_PAGE);
            showToastSafe(getString(R.string.ssl_error_message_short));
        }
    }

    private class CustomWebChromeClient extends WebChromeClient {
        /**
         * Progress runs from 0 to 100; the bar is hidden at exactly 100 and shown for any other
         * value, in addition to the toggling in onPageStarted and onPageFinished.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            CrashlyticsHelper.log("WebView: onReceivedTitle. Title: " + title);
            CrashlyticsHelper.setKey("webview_page_title", title != null ? title : "null");
        }
    }

    private void loadUrlInWebView(String url) {
        CrashlyticsHelper.log("Attempting to load URL in WebView: " + (url != null ? url : "null"));
        CrashlyticsHelper.setKey("webview_loading_url", url != null ? url : "null");

        if (url == null || url.isEmpty()) {
            Log.e(TAG, "Attempted to load null or empty URL.");
            CrashlyticsHelper.log("URL is null/empty, loading NO_INTERNET_PAGE");
            url = NO_INTERNET_PAGE;
        }

        boolean networkAvailable = isNetworkAvailable();
        CrashlyticsHelper.setKey("network_available_on_load", networkAvailable);

        if (networkAvailable || url.startsWith("file://")) {
            CrashlyticsHelper.log("Loading URL: " + url);
            webView.loadUrl(url);
        } else {
            CrashlyticsHelper.log("Network unavailable, loading NO_INTERNET_PAGE");
            webView.loadUrl(NO_INTERNET_PAGE);
        }
    }

    /**
     * Reports true while the active network is connected or still connecting; if the check throws,
     * it reports no network, so loads fall back to the offline page.
     */
    private boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            boolean isConnected = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
            return isConnected;
        } catch (Exception e) {
            CrashlyticsHelper.log("Error checking network state");
            CrashlyticsHelper.recordException(e);
            return false; // Assume no network on error
        }
    }

    /**
     * Debounced toggle of the bottom bar. For example, a move from 480 to 500 is 20 pixels
     * downward, so a hide is queued 200 ms later and any event in the next 100 ms is ignored.
     */
    private void handleScrollChanges(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastToggleTime < SCROLL_DEBOUNCE_DELAY) return;

        // Pending toggles are cancelled before the threshold test, so a small scroll of 10 pixels
        // or less cancels a queued hide or show without queuing a new one.
        scrollHandler.removeCallbacks(hideRunnable);
        scrollHandler.removeCallbacks(showRunnable);

        if (scrollY > oldScrollY && Math.abs(scrollY - oldScrollY) > SCROLL_THRESHOLD) {
            scrollHandler.postDelayed(hideRunnable, TOGGLE_DELAY);
            lastToggleTime = currentTime;
        } else if (scrollY < oldScrollY && Math.abs(scrollY - oldScrollY) > SCROLL_THRESHOLD) {
            scrollHandler.postDelayed(showRunnable, TOGGLE_DELAY);
            lastToggleTime = currentTime;
        }
    }

    /**
     * Acts only when the bar is not visible; it makes the bar visible first and then slides it
     * back to translation 0, reversing the offset left by hideBottomNavigation.
     */
    private void showBottomNavigation() {
        if (bottomNavigationView != null && bottomNavigationView.getVisibility() != View.VISIBLE) {
            bottomNavigationView.setVisibility(View.VISIBLE);
            bottomNavigationView.animate()
                    .translationY(0)
                    .setInterpolator(new DecelerateInterpolator(2.0f))
                    .setDuration(200)
                    .start();
        }
    }

    /**
     * Acts only when the bar is visible, so repeated calls do not restart the slide; it moves the
     * bar down by its own height and sets it to GONE once the animation ends.
     */
    private void hideBottomNavigation() {
        if (bottomNavigationView != null && bottomNavigationView.getVisibility() == View.VISIBLE) {
            bottomNavigationView.animate()
                    .translationY(bottomNavigationView.getHeight())
                    .setInterpolator(new AccelerateInterpolator(2.0f))
                    .setDuration(200)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            hideBottomNavigationEnd();
                        }
                    })
                    .start();
        }
    }

    private void hideBottomNavigationEnd() {
        if (bottomNavigationView != null) {
            bottomNavigationView.setVisibility(View.GONE);
        }
    }
    /**
     * Looks up the ad unit id stored under "bannerLocal" and shows the banner in the container
     * through a temporary manager that is not kept.
     */
    private void loadBannerAd() {
        String bannerAdUnitId = AdConfigManager.getAdUnitId(this, "bannerLocal");
        CrashlyticsHelper.log("Loading Banner Ad. Unit ID: " + bannerAdUnitId);
        CrashlyticsHelper.setKey("banner_unit_id", bannerAdUnitId);
        InterstitialAdManager tempAdManager = new InterstitialAdManager(this);
        tempAdManager.showBannerAd(adViewContainer, bannerAdUnitId);
    }

    /**
     * Starts loading the interstitial early, so it may be ready by the time the user backs out of
     * the page history.
     */
    private void loadInterstitialAd() {
        String interstitialAdUnitId = AdConfigManager.getAdUnitId(this, "interstitialLocal");
        CrashlyticsHelper.log("Loading Interstitial Ad. Unit ID: " + interstitialAdUnitId);
        CrashlyticsHelper.setKey("interstitial_unit_id", interstitialAdUnitId);
        adSetupInterstitial = new InterstitialAdManager(this);
        adSetupInterstitial.loadAd(interstitialAdUnitId);
    }



    @Override
    public void onBackPressed() {
        CrashlyticsHelper.log("WebViewLocal: onBackPressed called.");
        boolean canGoBack = webView != null && webView.canGoBack();
        CrashlyticsHelper.setKey("webview_can_go_back", canGoBack);

        if (canGoBack) {
            CrashlyticsHelper.log("WebView going back.");
            webView.goBack();
        } else {
            CrashlyticsHelper.log("WebView cannot go back OR is null.");
            boolean adIsLoaded = adSetupInterstitial != null && adSetupInterstitial.isAdLoaded();
            CrashlyticsHelper.setKey("interstitial_loaded_on_back", adIsLoaded);
            if (adIsLoaded) {
                CrashlyticsHelper.log("Interstitial loaded, attempting to show on back press.");
                adSetupInterstitial.showInterstitialAd(this::performSuperBackPress);
            } else {
                CrashlyticsHelper.log("Interstitial not loaded, performing super.onBackPressed directly.");
                performSuperBackPress();
            }
        }
    }



    /**
     * Returns true for the four known items and false for any other id. The resource entry name is
     * used only for logging, with the numeric id as the fallback if the lookup throws.
     */
    private boolean handleBottomNavigationItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        String itemName;
        try {
            itemName = getResources().getResourceEntryName(itemId);
        } catch (Exception e) {
            itemName = String.valueOf(itemId);
        }
        CrashlyticsHelper.log("Bottom navigation item selected: " + itemName);
        CrashlyticsHelper.setKey("last_bottom_nav_action", itemName);

        if (itemId == R.id.nav_bookmark) {
            bookmarkCurrentPage();
        } else if (itemId == R.id.nav_share) {
            shareCurrentPage();
        } else if (itemId == R.id.nav_home) {
            loadHomePage();
        } else if (itemId == R.id.nav_back_to_main) {
            navigateToMainActivity();
        } else {
            return false;
        }
        return true;
    }

    private boolean isBookmarkableUrl(String url) {
        return url != null && !url.isEmpty() && !url.startsWith("file://");
    }

    /**
     * True only when the current URL is bookmarkable and present as a key; any error reading the
     * preferences counts as not bookmarked.
     */
    private boolean isCurrentPageBookmarked() {
        if (webView == null) return false;
        String currentUrl = webView.getUrl();
        if (!isBookmarkableUrl(currentUrl)) {
            return false;
        }
        try {
            SharedPreferences preferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            return preferences.contains(currentUrl);
        } catch (Exception e) {
            // Log error accessing preferences
            Log.e(TAG, "Error checking bookmark status from SharedPreferences", e);
            CrashlyticsHelper.log("Error checking bookmark status.");
            CrashlyticsHelper.recordException(e);
            return false;
        }
    }

    /**
     * Sets the filled or hollow icon from the stored state; it is called after setup, after each
     * finished page, on resume and after each toggle.
     */
    private void updateBookmarkIcon() {
        if (bottomNavigationView == null) return; // Guard clause
        try {
            MenuItem bookmarkItem = bottomNavigationView.getMenu().findItem(R.id.nav_bookmark);
            if (bookmarkItem != null) {
                boolean bookmarked = isCurrentPageBookmarked();
                bookmarkItem.setIcon(bookmarked ? R.drawable.ic_bookmark_filled : R.drawable.ic_bookmark_hollow);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error updating bookmark icon", e);
            CrashlyticsHelper.log("Error updating bookmark icon.");
            CrashlyticsHelper.recordException(e);
        }
    }


    /**
     * Toggles the bookmark: an existing key is removed, otherwise the URL is stored with its
     * title. apply updates the in-memory preferences at once, so the updateBookmarkIcon call that
     * follows already sees the change.
     */
    private void bookmarkCurrentPage() {
        CrashlyticsHelper.log("bookmarkCurrentPage called.");
        if (webView == null) {
            CrashlyticsHelper.log("Bookmark attempt failed: WebView is null.");
            return;
        }
        String currentUrl = webView.getUrl();
        String currentTitle = webView.getTitle();
        CrashlyticsHelper.setKey("bookmark_attempt_url", currentUrl != null ? currentUrl : "null");

        if (!isBookmarkableUrl(currentUrl)) {
            CrashlyticsHelper.log("Bookmark attempt failed: URL not bookmarkable.");
            showToastSafe(getString(R.string.cant_bookmark_this_page));
            return;
        }

        // A page with an empty title is stored with the URL itself as the value.
        String title = TextUtils.isEmpty(currentTitle) ? currentUrl : currentTitle;

        try {
            SharedPreferences preferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();

            if (preferences.contains(currentUrl)) {
                editor.remove(currentUrl);
                CrashlyticsHelper.log("Bookmark removed for: " + currentUrl);
                showToastSafe(getString(R.string.bookmark_removed));
            } else {
                editor.putString(currentUrl, title);
                CrashlyticsHelper.log("Bookmark added for: " + currentUrl);
                showToastSafe(getString(R.string.page_bookmarked));
            }
            editor.apply();
            updateBookmarkIcon(); // Update UI after change
        } catch (Exception e) {
            Log.e(TAG, "Error accessing/modifying SharedPreferences for bookmarks", e);
            CrashlyticsHelper.log("Error in bookmark operation.");
            CrashlyticsHelper.recordException(e);
            showToastSafe(getString(R.string.error_saving_bookmark));
        }
    }

    private void shareCurrentPage() {
        CrashlyticsHelper.log("shareCurrentPage called.");
        if (webView == null) {
            CrashlyticsHelper.log("Share attempt failed: WebView is null.");
            return;
        }
        String currentUrl = webView.getUrl();
        String currentTitle = webView.getTitle();
        CrashlyticsHelper.setKey("share_attempt_url", currentUrl != null ? currentUrl : "null");

        if (!isBookmarkableUrl(currentUrl)) { // Reuse bookmark check, share should be similar
            CrashlyticsHelper.log("Share attempt failed: URL not shareable.");
            showToastSafe(getString(R.string.cant_share_this_page));
            return;
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The shared text is the URL alone when the title is empty, and otherwise the title, a
        // newline and then the URL.
        String shareSubject = TextUtils.isEmpty(currentTitle) ? currentUrl : currentTitle + "\n" + currentUrl;
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareSubject);

        try {
            // Any exception while starting the chooser is reported, and the user sees an error
            // toast instead.
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share_page_title)));
            CrashlyticsHelper.log("Share intent started for: " + currentUrl);
        } catch (Exception e) {
            Log.e(TAG, "Error starting share intent", e);
            CrashlyticsHelper.log("Error starting share intent.");
            CrashlyticsHelper.recordException(e);
            showToastSafe(getString(R.string.error_sharing_page));
        }
    }

    /**
     * Reloads the start URL only when it differs from the WebView's current URL; on the start page
     * itself, nothing happens.
     */
    private void loadHomePage() {
        CrashlyticsHelper.log("Loading home page (initial URL).");
        if (webView != null && initialUrl != null && !initialUrl.equals(webView.getUrl())) {
            loadUrlInWebView(initialUrl);
        } else {
            CrashlyticsHelper.log("Already on initial URL, initialUrl is null, or webView is null.");
        }
    }

    /**
     * CLEAR_TOP with SINGLE_TOP removes the activities above an existing main screen in the task
     * and reuses that instance instead of creating a new one; this screen then finishes.
     */
    private void navigateToMainActivity() {
        CrashlyticsHelper.log("Navigating to MainActivity.");
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }



    /**
     * Gives the ad callback and the direct path one method that logs and then runs the inherited
     * back handling.
     */
    private void performSuperBackPress() {
        CrashlyticsHelper.log("Executing super.onBackPressed.");
        super.onBackPressed();
    }

    /**
     * Any failure while showing a toast is reported as a non-fatal exception instead of being
     * thrown to the caller.
     */
    private void showToastSafe(String message) {
        try {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // Avoid crashing if toast fails (e.g., context issues)
            CrashlyticsHelper.log("Error showing toast: " + message);
            CrashlyticsHelper.recordException(new RuntimeException("Exception showing toast", e));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CrashlyticsHelper.log("WebViewLocal: onDestroy");
        if (webView != null) {
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.stopLoading();
            webView.loadUrl("about:blank");
            webView.clearHistory();
            webView.clearCache(true);
            webView.onPause(); // Call onPause before destroy
            webView.removeAllViews();
            webView.destroyDrawingCache();
            webView.destroy();
            webView = null;
            CrashlyticsHelper.log("WebView resources destroyed.");
        }
        scrollHandler.removeCallbacks(hideRunnable);
        scrollHandler.removeCallbacks(showRunnable);
        CrashlyticsHelper.log("Scroll handler callbacks removed.");
    }

    @Override
    public void onPause() {
        super.onPause();
        CrashlyticsHelper.log("WebViewLocal: onPause");
        if (webView != null) {
            webView.onPause();
        }
        scrollHandler.removeCallbacks(hideRunnable);
        scrollHandler.removeCallbacks(showRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        CrashlyticsHelper.log("WebViewLocal: onResume");
        if (webView != null) {
            webView.onResume();
        }
        updateBookmarkIcon(); // Update icon status on resume
    }

    /**
     * Makes group 0, the default group of menu items, non-checkable, so no item stays shown as
     * selected after a tap.
     */
    private void clearBottomNavigationSelection() {
        if (bottomNavigationView != null) {
            bottomNavigationView.getMenu().setGroupCheckable(0, false, true);

        }
    }
    /**
     * Removing the tint list keeps each icon's own colours, so the filled and hollow bookmark
     * drawables appear as drawn.
     */
    private void setupBottomNavigation() {
        if (bottomNavigationView != null) {
            bottomNavigationView.setOnItemSelectedListener(this::handleBottomNavigationItemSelected);
            bottomNavigationView.setItemIconTintList(null);
            clearBottomNavigationSelection();
            updateBookmarkIcon();
            CrashlyticsHelper.log("Bottom navigation setup complete.");
        } else {
            CrashlyticsHelper.log("Error: bottomNavigationView is null in setupBottomNavigation.");
        }
    }

    /**
     * A remote page with a network is reloaded, and onPageFinished later stops the spinner. With
     * no network, the offline page is loaded; a local page or a null URL leads to the start URL.
     * For example, after the connection returns, pulling on the offline page loads initialUrl.
     */
    private void reloadWebView() {
        CrashlyticsHelper.log("reloadWebView called.");
        if (webView != null) {
            String currentUrl = webView.getUrl();
            CrashlyticsHelper.setKey("webview_reloading_url", currentUrl != null ? currentUrl : "null");
            boolean networkAvailable = isNetworkAvailable();
            CrashlyticsHelper.setKey("network_on_reload", networkAvailable);

            if (currentUrl != null && !currentUrl.startsWith("file://") && networkAvailable) {
                CrashlyticsHelper.log("Reloading web content: " + currentUrl);
                webView.reload();
            } else if (!networkAvailable) {
                CrashlyticsHelper.log("Network unavailable during reload, loading NO_INTERNET_PAGE");
                webView.loadUrl(NO_INTERNET_PAGE); // Explicitly load no internet page
                if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
            } else {
                // A local page, such as the offline page, makes way for the initial URL.
                CrashlyticsHelper.log("Local page or null URL, loading the initial URL.");
                loadUrlInWebView(initialUrl);
                if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            CrashlyticsHelper.log("reloadWebView called but webView is null.");
            if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false); // Reset refresh if webview is gone
        }
    }

}
