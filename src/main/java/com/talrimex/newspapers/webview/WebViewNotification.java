/*
 * Shows one web page, passed in through the launching intent's "url" extra, inside a WebView with
 * a bottom bar for bookmarking, sharing, going back to that first page and leaving to the main
 * screen. onCreate sets up the views, the WebView settings and the bar before it reads the URL, so
 * the clients and listeners are in place before the first load. Loads started by this class go
 * through loadUrlInWebView, which shows a bundled offline page when the connectivity check fails.
 * The web client blocks link navigation to anything that is not an http(s) URL and replaces pages
 * that have certificate errors with a bundled error page. Bookmarks are stored in the "Bookmarks"
 * preferences file, keyed by page URL. The bar hides when the user scrolls down and shows when the
 * user scrolls up, using delayed runnables on a main-thread handler that are removed on pause and
 * on destroy.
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
import android.view.Menu;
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

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.talrimex.newspapers.MainActivity;
import com.talrimex.newspapers.R;
import com.talrimex.newspapers.utils.CrashlyticsHelper;
import app.ads.AdConfigManager;
import app.ads.InterstitialAdManager;

public class WebViewNotification extends AppCompatActivity {
    private static final String TAG = "WebViewNotification";
    private static final String PREFS_NAME = "Bookmarks";
    private static final String EXTRA_URL = "url";
    private static final String NO_INTERNET_PAGE = "file:///android_asset/no_internet.html";
    private static final String SSL_ERROR_PAGE = "file:///android_asset/ssl_error.html";
    /**
     * Scroll events that arrive less than 100 ms, by wall-clock time, after the last event that
     * passed this check are ignored completely.
     */
    private static final long SCROLL_DEBOUNCE_DELAY = 100;
    /**
     * The vertical change between two consecutive scroll events must be more than 10 pixels; a
     * change of exactly 10 neither hides nor shows the bar.
     */
    private static final int SCROLL_THRESHOLD = 10;
    /**
     * The bar hides or shows 200 ms after a qualifying scroll event, unless a newer event removes
     * the pending runnable first.
     */
    private static final long TOGGLE_DELAY = 200;
    /**
     * Set once by getInitialUrlFromIntent to either a validated http(s) URL or the offline page
     * path; Home and reloads from a local page go back to it.
     */
    private String initialUrl;
    /**
     * Time of the last scroll event that passed the debounce check, not of the last actual toggle;
     * it is updated even when the movement was too small to post anything.
     */
    private long lastToggleTime = 0;
    /**
     * Bound to the main looper so the posted runnables touch views on the UI thread.
     */
    private final Handler scrollHandler = new Handler(Looper.getMainLooper());
    /**
     * The same instances are posted and later removed, because Handler.removeCallbacks matches
     * runnables by identity.
     */
    private Runnable hideRunnable;
    private Runnable showRunnable;

    // UI Components
    private WebView webView;
    private ProgressBar progressBar;
    private BottomNavigationView bottomNavigationView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FrameLayout adViewContainer; // Banner ad container

    // Ads
    private InterstitialAdManager adSetupInterstitial;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashlyticsHelper.log("WebViewNotification: onCreate started");
        // The layout must be set before initializeViews, because its findViewById calls depend on
        // it.
        setContentView(R.layout.activity_webview_notification);

        // The runnables are created once here so that handleScrollChanges, onPause and onDestroy
        // all refer to the exact objects that get posted.
        hideRunnable = () -> hideBottomNavigation();
        showRunnable = () -> showBottomNavigation();

        // Initialize Views
        initializeViews();

        // Configure WebView
        configureWebView();


        // Setup Listeners and UI
        setupBottomNavigation();

        // Get initial URL from intent
        getInitialUrlFromIntent();

        // Load Content and Ads
        loadWebPage();
        loadBannerAd(); // Load banner
        loadInterstitialAd(); // Load interstitial
        CrashlyticsHelper.log("WebViewNotification: onCreate finished");
    }

    /**
     * swipeRefreshLayout is used right here without a null check, so a layout that lacks that id
     * makes startup fail with a NullPointerException.
     */
    private void initializeViews() {
        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webView);
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        adViewContainer = findViewById(R.id.adViewContainer); // Find ad container

        // Set Swipe Refresh Listener
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent);
        // Pull-to-refresh goes through reloadWebView; in its offline and local-page branches the
        // spinner is stopped there, and after a real reload it is stopped in onPageFinished.
        swipeRefreshLayout.setOnRefreshListener(this::reloadWebView); // Use reload logic
        CrashlyticsHelper.log("WebViewNotification: Views initialized");
    }

    /**
     * Must run before the first loadUrl so that the clients and settings apply to that load.
     */
    private void configureWebView() {
        // Set Clients
        webView.setWebViewClient(new SecureWebViewClient());
        webView.setWebChromeClient(new CustomWebChromeClient());

        // Configure Settings
        WebSettings webSettings = webView.getSettings();
        // Enable JavaScript only if absolutely necessary and you trust the content
        webSettings.setJavaScriptEnabled(false); // Default to false for security
        // Records the JavaScript setting as a crash-report key, so reports show the mode the page
        // ran in.
        CrashlyticsHelper.setKey("webview_javascript_enabled", false);

        webSettings.setDomStorageEnabled(true); // Often needed for modern web apps
        webSettings.setDatabaseEnabled(true); // Needed with DOM Storage

        // Pinch zoom stays available, but the on-screen zoom buttons are hidden.
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false); // Hide the default zoom buttons
        // Wide viewport together with overview mode lays pages out at their declared viewport
        // width and then zooms out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // LOAD_DEFAULT uses the cache according to the HTTP cache headers and otherwise loads from
        // the network.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // Use default caching behavior

        // Security: Disable file access from WebView unless absolutely needed
        webSettings.setAllowFileAccess(false);

        // Allow loading images automatically
        webSettings.setLoadsImagesAutomatically(true);

        // Set Scroll Change Listener
        webView.setOnScrollChangeListener(this::handleScrollChanges); // Requires API 23

        // Set layer type for smoother animations (optional)
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        CrashlyticsHelper.log("WebViewNotification: WebView configured");
    }

    private void getInitialUrlFromIntent() {
        String intentUrl = getIntent().getStringExtra(EXTRA_URL);
        // A missing extra is recorded as the text "null", so the key is always set.
        CrashlyticsHelper.setKey("notification_intent_url", intentUrl != null ? intentUrl : "null");

        if (isValidWebUrl(intentUrl)) {
            this.initialUrl = intentUrl;
            Log.d(TAG, "Valid URL received: " + this.initialUrl);
            CrashlyticsHelper.log("Valid URL received from intent");
            CrashlyticsHelper.setKey("initial_url_valid", true);
        } else {
            Log.e(TAG, "Invalid or non-HTTP(S) URL received in intent: " + intentUrl);
            CrashlyticsHelper.log("Invalid or non-HTTP(S) URL received: " + intentUrl);
            CrashlyticsHelper.setKey("initial_url_valid", false);
            // Because this fallback becomes initialUrl, Home and reloads from local pages also
            // lead back to the offline page.
            this.initialUrl = NO_INTERNET_PAGE; // Default to no internet page on invalid URL
            try {
                showToast(getString(R.string.invalid_link));
            } catch (Exception e) {
                CrashlyticsHelper.recordException(new RuntimeException("Error showing toast for invalid link", e));
            }
        }
        CrashlyticsHelper.setKey("final_initial_url", this.initialUrl);
    }

    /**
     * Runs before any page has loaded, so webView.getUrl() is still null and the bookmark icon
     * starts in its not-bookmarked state.
     */
    private void setupBottomNavigation() {
        bottomNavigationView.setOnItemSelectedListener(this::handleBottomNavigationItemSelected);
        // A null tint list shows the menu drawables in their own colours.
        bottomNavigationView.setItemIconTintList(null);
        // Makes the items in menu group 0 non-checkable, so a tapped action does not stay
        // highlighted.
        clearBottomNavigationSelection(); // Start with no selection highlighted
        updateBookmarkIcon(); // Set initial bookmark state
        CrashlyticsHelper.log("Bottom navigation setup complete.");
    }

    private void loadWebPage() {
        CrashlyticsHelper.log("loadWebPage called with URL: " + initialUrl);
        loadUrlInWebView(this.initialUrl);
    }

    /**
     * A new InterstitialAdManager is created just to show the banner in adViewContainer and is not
     * stored afterwards.
     */
    private void loadBannerAd() {
        String bannerAdUnitId = AdConfigManager.getAdUnitId(this, "bannerNotification");
        CrashlyticsHelper.log("Loading Banner Ad. Unit ID: " + bannerAdUnitId);
        CrashlyticsHelper.setKey("banner_unit_id", bannerAdUnitId);
        InterstitialAdManager adManager = new InterstitialAdManager(this);
        adManager.showBannerAd(adViewContainer, bannerAdUnitId);
    }


    /**
     * Loaded at startup so that an interstitial may be ready by the time the user backs out of the
     * page.
     */
    private void loadInterstitialAd() {
        String adUnitId = AdConfigManager.getAdUnitId(this, "interstitialNotification");
        CrashlyticsHelper.log("Loading Interstitial Ad. Unit ID: " + adUnitId);
        CrashlyticsHelper.setKey("interstitial_unit_id", adUnitId);
        adSetupInterstitial = new InterstitialAdManager(this);
        adSetupInterstitial.loadAd(adUnitId);
    }

    /**
     * Returns true for the four known actions and false for any other item, so the view does not
     * treat an unknown item as selected.
     */
    private boolean handleBottomNavigationItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        String itemTitle = item.getTitle().toString();
        CrashlyticsHelper.log("Bottom navigation item selected: " + itemTitle + " (ID: " + itemId + ")");
        CrashlyticsHelper.setKey("last_bottom_nav_action", itemTitle);

        if (itemId == R.id.action_bookmark) {
            bookmarkCurrentPage();
        } else if (itemId == R.id.action_share) {
            shareCurrentPage();
        } else if (itemId == R.id.action_home) {
            // If the intent URL was invalid, initialUrl is the offline page, so Home shows that
            // page.
            loadInitialUrl();
        } else if (itemId == R.id.action_exit) {
            navigateToMainActivity();
        } else {
            return false; // Unhandled item
        }
        return true;
    }


    private void navigateToMainActivity() {
        CrashlyticsHelper.log("Navigating to MainActivity.");
        Intent intent = new Intent(this, MainActivity.class);
        // If MainActivity is already in the task, CLEAR_TOP removes the activities above it, and
        // SINGLE_TOP hands the intent to the existing instance instead of creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish(); // Close this activity
    }

    private void loadInitialUrl() {
        CrashlyticsHelper.log("Loading initial URL via bottom nav.");
        loadUrlInWebView(initialUrl);
    }

    private void bookmarkCurrentPage() {
        CrashlyticsHelper.log("bookmarkCurrentPage called.");
        if (webView == null) {
            CrashlyticsHelper.log("Bookmark attempt failed: WebView is null.");
            return;
        }
        String currentUrl = webView.getUrl();
        String title = webView.getTitle();
        CrashlyticsHelper.setKey("bookmark_attempt_url", currentUrl != null ? currentUrl : "null");

        // Don't bookmark invalid or local file URLs
        if (!isBookmarkableUrl(currentUrl)) {
            CrashlyticsHelper.log("Bookmark attempt failed: URL not bookmarkable.");
            showToast(getString(R.string.cannot_bookmark_this_page));
            return;
        }

        // TextUtils.isEmpty treats null and "" the same way, so either one falls back to the URL.
        if (TextUtils.isEmpty(title)) {
            title = currentUrl; // Use URL as title if page title is empty
        }

        try {
            // Get shared preferences
            SharedPreferences sharedPreferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // If the URL is already stored, it is removed, which turns this action into a toggle.
            if (sharedPreferences.contains(currentUrl)) {
                editor.remove(currentUrl);
                CrashlyticsHelper.log("Bookmark removed for: " + currentUrl);
                showToast(getString(R.string.bookmark_removed));
            } else {
                editor.putString(currentUrl, title);
                CrashlyticsHelper.log("Bookmark added for: " + currentUrl);
                showToast(getString(R.string.bookmark_added));
            }
            // apply() writes to disk in the background but updates the in-memory preferences at
            // once, so updateBookmarkIcon on the next line already sees the change.
            editor.apply();
            updateBookmarkIcon(); // Update icon state
        } catch (Exception e) {
            Log.e(TAG, "Error saving/removing bookmark", e);
            CrashlyticsHelper.log("Error saving/removing bookmark.");
            CrashlyticsHelper.recordException(e);
            try {
                showToast(getString(R.string.error_occurred));
            } catch (Exception toastEx) {
                CrashlyticsHelper.recordException(new RuntimeException("Error showing toast for bookmark error", toastEx));
            }
        }
    }

    /**
     * Shows the remove icon while the current page is stored and the plain icon otherwise; errors
     * are logged and the icon is left as it was.
     */
    private void updateBookmarkIcon() {
        if (bottomNavigationView == null) return;
        try {
            MenuItem bookmarkItem = bottomNavigationView.getMenu().findItem(R.id.action_bookmark);
            if (bookmarkItem != null) {
                boolean isBookmarked = isCurrentPageBookmarked();
                bookmarkItem.setIcon(isBookmarked ? R.drawable.ic_bookmark_remove : R.drawable.ic_bookmark);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error updating bookmark icon", e);
            CrashlyticsHelper.log("Error updating bookmark icon.");
            CrashlyticsHelper.recordException(e);
        }
    }


    /**
     * Local file pages are never treated as bookmarked, so the offline and SSL error pages always
     * show the plain icon.
     */
    private boolean isCurrentPageBookmarked() {
        if (webView == null) return false;
        String url = webView.getUrl();
        if (!isBookmarkableUrl(url)) return false;

        try {
            SharedPreferences sharedPreferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            return sharedPreferences.contains(url);
        } catch (Exception e) {
            Log.e(TAG, "Error checking bookmark status", e);
            CrashlyticsHelper.log("Error checking bookmark status.");
            CrashlyticsHelper.recordException(e);
            return false;
        }
    }

    private boolean isBookmarkableUrl(String url) {
        return url != null && !url.isEmpty() && !url.startsWith("file://");
    }

    private void shareCurrentPage() {
        CrashlyticsHelper.log("shareCurrentPage called.");
        if (webView == null) {
            CrashlyticsHelper.log("Share attempt failed: WebView is null.");
            return;
        }
        String currentUrl = webView.getUrl();
        String title = webView.getTitle();
        CrashlyticsHelper.setKey("share_attempt_url", currentUrl != null ? currentUrl : "null");

        if (!isBookmarkableUrl(currentUrl)) {
            CrashlyticsHelper.log("Share attempt failed: URL not shareable.");
            showToast(getString(R.string.cannot_share_this_page));
            return;
        }

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String shareText = TextUtils.isEmpty(title) ? currentUrl : title + "\n" + currentUrl;
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        try {
            // If starting the chooser throws, the error is logged and reported, and the user gets
            // a toast.
            startActivity(Intent.createChooser(sendIntent, getString(R.string.share_page_title)));
            CrashlyticsHelper.log("Share intent started for: " + currentUrl);
        } catch (Exception e) {
            Log.e(TAG, "Error starting share intent", e);
            CrashlyticsHelper.log("Error starting share intent.");
            CrashlyticsHelper.recordException(e);
            try {
                showToast(getString(R.string.cannot_share_page));
            } catch (Exception toastEx) {
                CrashlyticsHelper.recordException(new RuntimeException("Error showing toast for share error", toastEx));
            }
        }
    }

    private void reloadWebView() {
        CrashlyticsHelper.log("reloadWebView called.");
        String currentUrl = (webView != null) ? webView.getUrl() : null;
        CrashlyticsHelper.setKey("webview_reloading_url", currentUrl != null ? currentUrl : "null");
        boolean networkAvailable = isNetworkAvailable();
        CrashlyticsHelper.setKey("network_on_reload", networkAvailable);

        // Reload if it's a standard web URL and network is available
        if (currentUrl != null && !currentUrl.startsWith("file://") && networkAvailable) {
            CrashlyticsHelper.log("Reloading web content: " + currentUrl);
            // The spinner is left running here; onPageFinished stops it when the reload completes.
            webView.reload();
        } else if (!networkAvailable) {
            CrashlyticsHelper.log("Network unavailable during reload, loading NO_INTERNET_PAGE");
            webView.loadUrl(NO_INTERNET_PAGE);
            // The spinner is stopped right away instead of waiting for the local page to finish.
            swipeRefreshLayout.setRefreshing(false); // Stop refresh indicator
        } else {
            // A local page, such as the offline page, makes way for the initial URL.
            CrashlyticsHelper.log("Local page or null URL, loading the initial URL.");
            loadUrlInWebView(initialUrl);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Resumes the WebView that onPause paused and refreshes the icon, so it matches the stored
     * state when the user returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        CrashlyticsHelper.log("WebViewNotification: onResume");
        if (webView != null) {
            webView.onResume();
        }
        updateBookmarkIcon(); // Update bookmark state when returning to the page
    }

    /**
     * Pausing the WebView and removing pending hide/show runnables keeps the bar from animating
     * while the activity is not in front.
     */
    @Override
    public void onPause() {
        super.onPause();
        CrashlyticsHelper.log("WebViewNotification: onPause");
        if (webView != null) {
            webView.onPause();
        }
        // Remove scroll callbacks to prevent UI updates when not visible
        scrollHandler.removeCallbacks(hideRunnable);
        scrollHandler.removeCallbacks(showRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CrashlyticsHelper.log("WebViewNotification: onDestroy");

        // Detaches the view, stops loading and replaces the page with about:blank before clearing
        // history and cache and calling destroy.
        if (webView != null) {
            // Detach WebView from the view hierarchy before destroying
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.stopLoading();
            webView.loadUrl("about:blank"); // Try to clear content
            webView.clearHistory();
            // Passing true also deletes the disk cache files; the WebView cache is shared per
            // application.
            webView.clearCache(true); // Clear cache
            webView.onPause(); // Ensure paused
            webView.removeAllViews();
            webView.destroyDrawingCache();
            webView.destroy(); // Release resources
            // Set to null after destroy so that the null checks elsewhere, such as in bookmark and
            // back handling, stop using the destroyed view.
            webView = null;
            CrashlyticsHelper.log("WebView resources destroyed.");
        }

        // Remove any pending scroll handler callbacks
        scrollHandler.removeCallbacks(hideRunnable); // Specific removal
        scrollHandler.removeCallbacks(showRunnable);   // Specific removal
        CrashlyticsHelper.log("Scroll handler callbacks removed.");
    }


    /**
     * Back first steps through the WebView's own history. Only when no history is left does it
     * leave, showing a loaded interstitial first. For example, after opening link A and then link
     * B, one back returns to A, and the next one leaves.
     */
    @Override
    public void onBackPressed() {
        CrashlyticsHelper.log("WebViewNotification: onBackPressed called.");
        // Keep track of history within WebView
        boolean canGoBack = (webView != null && webView.canGoBack());
        CrashlyticsHelper.setKey("webview_can_go_back", canGoBack);

        if (canGoBack) {
            CrashlyticsHelper.log("WebView going back.");
            webView.goBack();
        } else {
            CrashlyticsHelper.log("WebView cannot go back OR is null.");
            // If cannot go back in WebView, try showing interstitial or finish activity
            boolean interstitialAdLoaded = (adSetupInterstitial != null && adSetupInterstitial.isAdLoaded());
            CrashlyticsHelper.setKey("interstitial_loaded_on_back", interstitialAdLoaded);
            if (interstitialAdLoaded) {
                CrashlyticsHelper.log("Interstitial loaded, attempting to show on back press.");
                // In this branch the activity is left only through this callback, so leaving
                // depends on the ad manager calling performSuperBackPress.
                adSetupInterstitial.showInterstitialAd(this::performSuperBackPress); // Show ad then finish
            } else {
                CrashlyticsHelper.log("Interstitial not loaded, performing super.onBackPressed directly.");
                performSuperBackPress(); // Finish activity directly
            }
        }
    }


    // --- Helper Methods ---

    private void performSuperBackPress() {
        // Calls the superclass directly, skipping this class's onBackPressed, which would
        // otherwise run the history and ad checks again.
        CrashlyticsHelper.log("Executing super.onBackPressed.");
        super.onBackPressed();
    }

    /**
     * Slides the bar down by its own height over 200 ms with an accelerating curve and sets it to
     * GONE in the end action; nothing happens if the bar is not VISIBLE.
     */
    private void hideBottomNavigation() {
        if (bottomNavigationView != null && bottomNavigationView.getVisibility() == View.VISIBLE) {
            bottomNavigationView.animate()
                    .translationY(bottomNavigationView.getHeight()) // Use view height
                    .setInterpolator(new AccelerateInterpolator(2f)) // Use AccelerateInterpolator
                    .setDuration(200)
                    .withEndAction(() -> hideBottomNavigationAction()) // Call after animation
                    .start();
        }
    }

    private void hideBottomNavigationAction() {
        // This is called when the hide animation finishes
        if (bottomNavigationView != null) {
            // Runs after the slide-out ends, so the bar disappears only once it has moved off
            // screen.
            bottomNavigationView.setVisibility(View.GONE);
        }
    }

    /**
     * The bar is made visible before it animates, because an animation on a GONE view would not be
     * seen. It then slides from the offset left by the hide back to 0.
     */
    private void showBottomNavigation() {
        if (bottomNavigationView != null && bottomNavigationView.getVisibility() != View.VISIBLE) {
            bottomNavigationView.setVisibility(View.VISIBLE); // Make visible first
            bottomNavigationView.animate()
                    .translationY(0)
                    .setInterpolator(new DecelerateInterpolator(2f)) // Use DecelerateInterpolator
                    .setDuration(200)
                    .start();
        }
    }

    private void clearBottomNavigationSelection() {
        if (bottomNavigationView != null) {
            Menu menu = bottomNavigationView.getMenu();
            // Menu items without an explicit group belong to group 0; making that group
            // non-checkable means no item shows as checked.
            menu.setGroupCheckable(0, false, true); // Uncheck all items in group 0
        }
    }

    /**
     * A connecting network counts as available. A null service or any exception reports no
     * network, which sends loads to the offline page.
     */
    private boolean isNetworkAvailable() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        } catch (Exception e) {
            CrashlyticsHelper.log("Error checking network state");
            CrashlyticsHelper.recordException(e);
            return false; // Assume no network on error
        }
    }

    private boolean isValidWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Use Patterns.WEB_URL for a basic check, then verify scheme
        boolean matchesPattern = Patterns.WEB_URL.matcher(url).matches();
        boolean startsWithHttp = url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://");
        return matchesPattern && startsWithHttp;
    }

    /**
     * Any exception while creating or showing the toast is reported instead of being thrown to the
     * caller.
     */
    private void showToast(String message) {
        try {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // Catch potential exceptions if context is invalid, though unlikely here
            CrashlyticsHelper.log("Error showing toast: " + message);
            CrashlyticsHelper.recordException(new RuntimeException("Exception showing toast", e));
        }
    }

    // --- Scroll Handling ---

    private void handleScrollChanges(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Example: an event at 1000 ms with scrollY 500 and oldScrollY 480 moves down by 20, so a
        // hide is posted for 1200 ms. An event at 1050 ms is ignored by the debounce, so that hide
        // stays pending. An event at 1150 ms going from 500 to 470 removes the hide and posts a
        // show.
        long currentTime = System.currentTimeMillis();
        // Debounce check
        if (currentTime - lastToggleTime < SCROLL_DEBOUNCE_DELAY) {
            return;
        }

        // Both pending runnables are removed before posting, so only the latest direction takes
        // effect, and a small movement cancels any pending toggle.
        scrollHandler.removeCallbacks(hideRunnable);
        scrollHandler.removeCallbacks(showRunnable);

        if (scrollY > oldScrollY && Math.abs(scrollY - oldScrollY) > SCROLL_THRESHOLD) {
            // Scrolling down significantly
            scrollHandler.postDelayed(hideRunnable, TOGGLE_DELAY);
        } else if (scrollY < oldScrollY && Math.abs(scrollY - oldScrollY) > SCROLL_THRESHOLD) {
            // Scrolling up significantly
            scrollHandler.postDelayed(showRunnable, TOGGLE_DELAY);
        }

        // Updated after every event that passes the debounce, including small movements that
        // posted nothing.
        lastToggleTime = currentTime;
    }


    // --- WebViewClients ---

    public class SecureWebViewClient extends WebViewClient {
        /**
         * Inner, non-static class, so it reads the activity's progressBar and swipeRefreshLayout
         * fields and calls its helper methods.
         */
        private SecureWebViewClient() {}

        /**
         * Hides the progress bar, stops the pull-to-refresh spinner and refreshes the bookmark
         * icon for the URL that just finished loading.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            CrashlyticsHelper.log("WebView: onPageFinished. URL: " + url);
            progressBar.setVisibility(View.GONE);
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            updateBookmarkIcon(); // Update icon when page changes
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            CrashlyticsHelper.log("WebView: onPageStarted. URL: " + url);
            CrashlyticsHelper.setKey("webview_current_url", url);
            progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Cancelling the handler stops the secure page from loading; the bundled error page is
         * loaded instead and a toast is shown. A null error is logged with the URL "unknown".
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Log the error details for debugging
            String errorUrl = error != null ? error.getUrl() : "unknown";
            Log.e(TAG, "SSL Error encountered: " + error);
            CrashlyticsHelper.log("SSL Error encountered. URL: " + errorUrl + ", Error: " + error);
            CrashlyticsHelper.setKey("ssl_error_url", errorUrl);
            CrashlyticsHelper.recordException(new Exception("SSL Error: " + error));
            // Cancel loading the page
            handler.cancel();
            loadUrlInWebView(SSL_ERROR_PAGE); // Load error page
            try {
                showToast(getString(R.string.ssl_error));
            } catch (Exception e) {
                CrashlyticsHelper.recordException(new RuntimeException("Error showing toast for SSL error", e));
            }
        }


        /**
         * Returning false lets the WebView load the link in place, and returning true cancels it.
         * Pages started with loadUrl do not go through this method, so the bundled file pages
         * still load. For example, a "tel:" link fails isValidWebUrl and is blocked with a toast.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            CrashlyticsHelper.log("WebView: shouldOverrideUrlLoading. Attempting to load: " + url);
            CrashlyticsHelper.setKey("webview_navigating_to_url", url);
            // Allow loading only valid http(s) URLs
            if (isValidWebUrl(url)) {
                CrashlyticsHelper.log("Allowing WebView to load valid URL: " + url);
                return false; // Allow WebView to load the URL
            } else {
                Log.w(TAG, "Blocked unsafe navigation attempt to: " + url);
                CrashlyticsHelper.log("Blocked unsafe navigation to: " + url);
                try {
                    // Inform the user
                    showToast(getString(R.string.link_blocked));
                } catch (Exception e) {
                    CrashlyticsHelper.recordException(new RuntimeException("Error showing toast for blocked link", e));
                }
                return true; // Prevent WebView from loading the URL
            }
        }

    }

    /**
     * Inner class that drives the progress bar from loading progress and records page titles for
     * crash reports.
     */
    public class CustomWebChromeClient extends WebChromeClient {
        private CustomWebChromeClient() {}

        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
            if (progressBar != null) { // Check if progressBar is still valid
                progressBar.setProgress(progress);
                // The bar is hidden at 100 and shown for any lower value, so it can reappear when
                // a new load starts.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The title is only recorded for crash reports; bookmarking and sharing read
            // webView.getTitle() directly.
            super.onReceivedTitle(view, title);
            CrashlyticsHelper.log("WebView: onReceivedTitle. Title: " + title);
            CrashlyticsHelper.setKey("webview_page_title", title != null ? title : "null");
        }
    }

    // --- loadUrlInWebView ---
    private void loadUrlInWebView(String url) {
        CrashlyticsHelper.log("Attempting to load URL in WebView: " + (url != null ? url : "null"));
        CrashlyticsHelper.setKey("webview_loading_url", url != null ? url : "null");
        if (url == null || url.isEmpty()) {
            Log.e(TAG, "Attempted to load null or empty URL.");
            CrashlyticsHelper.log("URL is null/empty, loading NO_INTERNET_PAGE");
            url = NO_INTERNET_PAGE; // Default to no internet page
        }

        // Check if it's a file URL or network is available
        if (url.startsWith("file://")) {
            CrashlyticsHelper.log("Loading local file URL: " + url);
            webView.loadUrl(url);
        } else {
            boolean networkAvailable = isNetworkAvailable();
            CrashlyticsHelper.setKey("network_available_on_load", networkAvailable);
            if (networkAvailable) {
                CrashlyticsHelper.log("Network available, loading URL: " + url);
                webView.loadUrl(url);
            } else {
                CrashlyticsHelper.log("Network unavailable, loading NO_INTERNET_PAGE");
                // Only the page shown is replaced; the requested URL is not stored, so later
                // retries depend on initialUrl or the current page.
                webView.loadUrl(NO_INTERNET_PAGE);
            }
        }
    }
}
