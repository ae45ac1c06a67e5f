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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.talrimex.newspapers.MainActivity;
import com.talrimex.newspapers.R;
import com.talrimex.newspapers.utils.CrashlyticsHelper;

import app.ads.AdConfigManager;
import app.ads.InterstitialAdManager;

/**
 * Shows the single page whose URL arrives in EXTRA_LINKS. The bottom bar toggles a bookmark,
 * shares the page, returns to that first URL, or opens MainActivity. The bar hides while scrolling
 * down and reappears on scrolling up. Leaving by back press may show an interstitial first.
 */
public class WebViewMixed extends AppCompatActivity {
    /**
     * Intent extra key for the page URL. A missing value, or one that Patterns.WEB_URL rejects, is
     * replaced by the offline page.
     */
    public static final String EXTRA_LINKS = "links";

    /**
     * SharedPreferences file name for bookmarks. Each entry's key is the page URL and its value is
     * the page title, so one URL holds at most one bookmark.
     */
    private static final String PREFS_NAME = "Bookmarks";

    private BottomNavigationView bottomNavigationView;
    private String initialUrl;
    private ProgressBar progressBar;
    private WebView webView;
    private FrameLayout adViewContainer;
    private InterstitialAdManager adSetupInterstitial;
    private SwipeRefreshLayout swipeRefreshLayout; // Pull-to-refresh

    /**
     * Minimum scrollY change in pixels between two scroll events before the bar toggles. A change
     * of 10 or less never toggles it.
     */
    private static final int SCROLL_THRESHOLD = 10;
    /**
     * Milliseconds between a qualifying scroll and the start of the hide or show animation.
     */
    private static final long TOGGLE_DELAY = 200;
    /**
     * Milliseconds after a toggle is scheduled during which further scroll events are ignored.
     */
    private static final long SCROLL_DEBOUNCE_DELAY = 100;

    private long lastToggleTime = 0;
    private final Handler scrollHandler = new Handler(Looper.getMainLooper());
    private Runnable hideRunnable;
    private Runnable showRunnable;

    private static final String NO_INTERNET_PAGE = "file:///android_asset/no_internet.html";
    private static final String SSL_ERROR_PAGE = "file:///android_asset/ssl_error.html"; // Local page for SSL errors
    private static final String TAG = "WebViewMixed"; // Consistent TAG for logcat and Crashlytics logs

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashlyticsHelper.log("WebViewMixed: onCreate started");
        // The layout must be set before initializeViews looks up the views. The WebView must exist
        // before configureWebView, and initialUrl must be read before loadWebPage.
        setContentView(R.layout.webview_mixed); // Set content view first

        // Initialize runnables for scroll handling
        hideRunnable = this::hideBottomNavigation;
        showRunnable = this::showBottomNavigation;

        initializeViews();
        configureWebView();
        setupBottomNavigation();
        getInitialUrlFromIntent(); // Get URL from intent
        loadWebPage(); // Load the web page
        loadBannerAd(); // Load banner ad
        loadInterstitialAd(); // Preload interstitial ad
        CrashlyticsHelper.log("WebViewMixed: onCreate finished");
    }

    private void initializeViews() {
        progressBar = findViewById(R.id.progress_bar);
        webView = findViewById(R.id.wv);
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_webview);
        adViewContainer = findViewById(R.id.ad_view_container);

        swipeRefreshLayout.setColorSchemeResources(R.color.color2, R.color.color_primary); // Set refresh colors
        swipeRefreshLayout.setOnRefreshListener(this::reloadWebView); // Set listener for pull-to-refresh
        CrashlyticsHelper.log("WebViewMixed: Views initialized");
    }

    private void configureWebView() {
        webView.setWebViewClient(new CustomWebViewClient()); // Custom WebViewClient for handling events
        webView.setWebChromeClient(new CustomWebChromeClient()); // Custom ChromeClient for progress and title

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // Enable JavaScript
        CrashlyticsHelper.setKey("webview_javascript_enabled", true);
        webSettings.setDomStorageEnabled(true); // Enable DOM storage
        webSettings.setDatabaseEnabled(true); // Enable database storage
        webSettings.setSupportZoom(true); // Allow zooming
        webSettings.setBuiltInZoomControls(true); // Enable built-in zoom (pinch)
        webSettings.setDisplayZoomControls(false); // Hide default zoom buttons
        webSettings.setUseWideViewPort(true); // Support viewport meta tag
        webSettings.setLoadWithOverviewMode(true); // Zoom out content to fit width
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // Use default cache behavior

        webSettings.setJavaScriptCanOpenWindowsAutomatically(false); // Prevent JS from opening windows automatically
        webSettings.setAllowFileAccess(false); // Prevent accessing local files (safer)
        webSettings.setLoadsImagesAutomatically(true);

        // Setup Scroll listener for hiding/showing bottom navigation
        webView.setOnScrollChangeListener((View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) -> {
            handleScrollChanges(v, scrollX, scrollY, oldScrollX, oldScrollY);
        });

        // Render the WebView on a hardware layer
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        CrashlyticsHelper.log("WebViewMixed: WebView configured");
    }

    private void setupBottomNavigation() {
        if (bottomNavigationView != null) {
            bottomNavigationView.setOnItemSelectedListener(WebViewMixed.this::handleBottomNavigationItemSelected);
            bottomNavigationView.setItemIconTintList(null);
            clearBottomNavigationSelection(); // Initially clear any selection
            // No page has loaded yet, so getUrl() returns null here and the icon starts as the
            // unbookmarked border.
            updateBookmarkIcon(); // Set initial bookmark icon state
            CrashlyticsHelper.log("Bottom navigation setup complete.");
        } else {
            CrashlyticsHelper.log("Error: bottomNavigationView is null in setupBottomNavigation.");
        }
    }

    private boolean handleBottomNavigationItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        String itemIdName;
        try {
            // getResourceEntryName throws for an id with no resource name, so the raw integer id
            // is logged instead.
            itemIdName = getResources().getResourceEntryName(itemId);
        } catch (Exception e) {
            itemIdName = String.valueOf(itemId); // Fallback if name lookup fails
        }
        CrashlyticsHelper.log("Bottom navigation item selected: " + itemIdName);
        CrashlyticsHelper.setKey("last_bottom_nav_action", itemIdName);

        if (itemId == R.id.bookmarks) {
            bookmarkCurrentPage();
        } else if (itemId == R.id.share) {
            shareCurrentPage();
        } else if (itemId == R.id.home) {
            loadHomePage();
        } else if (itemId == R.id.latest) {
            navigateToMainActivity();
        } else {
            // Handle unexpected item IDs
            return false; // No item was handled
        }

        return true; // Item handled
    }

    private void loadHomePage() {
        CrashlyticsHelper.log("Loading home page (initial URL).");
        // Only load if the initial URL is different from the current one
        if (webView != null && initialUrl != null && !initialUrl.equals(webView.getUrl())) {
            loadUrlInWebView(initialUrl);
        } else {
            CrashlyticsHelper.log("Already on initial URL, initialUrl is null, or webView is null.");
        }
    }

    private void navigateToMainActivity() {
        CrashlyticsHelper.log("Navigating to MainActivity.");
        Intent mainIntent = new Intent(this, MainActivity.class);
        // Clear the activity stack so that the user doesn't navigate back to WebViewMixed
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(mainIntent);
        finish(); // Finish this activity
    }

    private void getInitialUrlFromIntent() {
        initialUrl = getIntent().getStringExtra(EXTRA_LINKS);
        CrashlyticsHelper.setKey("intent_url_key", EXTRA_LINKS);
        CrashlyticsHelper.setKey("received_initial_url", initialUrl == null ? "null" : initialUrl);

        if (initialUrl == null || !isValidUrl(initialUrl)) {
            Log.e(TAG, "Invalid or missing URL in intent. Using default.");
            CrashlyticsHelper.log("Invalid or missing initial URL, using default.");
            // From here on, initialUrl is never null, so Home and the first load always have a
            // target.
            initialUrl = NO_INTERNET_PAGE; // Fallback to no internet page
        }
        CrashlyticsHelper.setKey("final_initial_url", initialUrl);

    }

    private boolean isValidUrl(String url) {
        // Uses Android's built-in Patterns class for basic URL structure validation
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }

    private void loadWebPage() {
        CrashlyticsHelper.log("loadWebPage called with URL: " + initialUrl);
        if (initialUrl == null) {
            Log.e(TAG, "initialUrl is null in loadWebPage, getting again.");
            CrashlyticsHelper.log("Error: initialUrl null in loadWebPage, re-fetching.");
            // Attempt to get URL again, though ideally getInitialUrlFromIntent ensures it's not null here
            getInitialUrlFromIntent();
        }
        loadUrlInWebView(initialUrl);
    }

    private void loadUrlInWebView(String url) {
        CrashlyticsHelper.log("Attempting to load URL in WebView: " + (url != null ? url : "null"));
        CrashlyticsHelper.setKey("webview_loading_url", url != null ? url : "null");

        if (url == null || url.isEmpty()) {
            Log.e(TAG, "Attempted to load null or empty URL.");
            CrashlyticsHelper.log("URL is null/empty, loading NO_INTERNET_PAGE");
            url = NO_INTERNET_PAGE; // Fallback
        }

        boolean networkAvailable = isNetworkAvailable();
        CrashlyticsHelper.setKey("network_available_on_load", networkAvailable);

        // Check network before loading web content
        if (networkAvailable || url.startsWith("file://")) { // Always allow loading local files
            CrashlyticsHelper.log("Loading URL: " + url);
            webView.loadUrl(url);
        } else {
            CrashlyticsHelper.log("Network unavailable, loading NO_INTERNET_PAGE");
            webView.loadUrl(NO_INTERNET_PAGE); // Load local offline page
        }
    }

    private boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // A connection that is still being set up counts as available. Any failure while
            // checking is treated as offline.
            return (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting());
        } catch (Exception e) {
            CrashlyticsHelper.log("Error checking network state");
            CrashlyticsHelper.recordException(e);
            return false;
        }
    }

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
            showToastSafe(getString(R.string.cannot_bookmark_this_page));
            return;
        }

        if (TextUtils.isEmpty(currentTitle)) {
            currentTitle = currentUrl; // Use URL as fallback title
        }

        try {
            SharedPreferences preferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // Tapping the button toggles the bookmark: an existing entry for this URL is removed,
            // otherwise the URL is saved with its title. An empty title is saved as the URL
            // itself.
            boolean isBookmarked = preferences.contains(currentUrl);

            String userMessage;
            if (isBookmarked) {
                editor.remove(currentUrl);
                userMessage = getString(R.string.remove_bookmark);
                CrashlyticsHelper.log("Bookmark removed for: " + currentUrl);
            } else {
                editor.putString(currentUrl, currentTitle);
                userMessage = getString(R.string.saved_as_bookmark);
                CrashlyticsHelper.log("Bookmark added for: " + currentUrl);
            }
            // apply() updates the in-memory preferences at once, so the contains() call in
            // updateBookmarkIcon already sees the change even before the write reaches disk.
            editor.apply(); // Asynchronously save changes
            showToastSafe(userMessage);
            updateBookmarkIcon(); // Update icon state immediately

        } catch (Exception e) {
            Log.e(TAG, "Error accessing/modifying SharedPreferences for bookmarks", e);
            CrashlyticsHelper.log("Error in bookmark operation.");
            CrashlyticsHelper.recordException(e);
            showToastSafe(getString(R.string.error_message)); // Generic error message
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

        if (!isBookmarkableUrl(currentUrl)) {
            CrashlyticsHelper.log("Share attempt failed: URL not shareable.");
            showToastSafe(getString(R.string.cannot_share_this_page));
            return;
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // Include title and URL in the share text if a title is available
        String shareText = TextUtils.isEmpty(currentTitle) ? currentUrl : currentTitle + "\n" + currentUrl;
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);

        try {
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share_via)));
            CrashlyticsHelper.log("Share intent started for: " + currentUrl);
        } catch (Exception e) {
            Log.e(TAG, "Error starting share intent", e);
            CrashlyticsHelper.log("Error starting share intent.");
            CrashlyticsHelper.recordException(e);
            showToastSafe(getString(R.string.error_sharing_page));
        }
    }

    private boolean isBookmarkableUrl(String url) {
        // Exclude null, empty, and local file URLs from being bookmarked/shared
        return url != null && !url.isEmpty() && !url.startsWith("file://");
    }

    private boolean isCurrentPageBookmarked() {
        if (webView == null) {
            return false;
        }
        String currentUrl = webView.getUrl();
        if (!isBookmarkableUrl(currentUrl)) {
            return false;
        }
        try {
            SharedPreferences preferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            return preferences.contains(currentUrl);
        } catch (Exception e) {
            Log.e(TAG, "Error checking bookmark status from SharedPreferences", e);
            CrashlyticsHelper.log("Error checking bookmark status.");
            CrashlyticsHelper.recordException(e);
            return false; // Assume not bookmarked on error
        }
    }

    private void updateBookmarkIcon() {
        if (bottomNavigationView == null) return; // Guard clause
        try {
            MenuItem bookmarkItem = bottomNavigationView.getMenu().findItem(R.id.bookmarks);
            if (bookmarkItem != null) {
                bookmarkItem.setIcon(isCurrentPageBookmarked() ? R.drawable.ic_bookmark : R.drawable.ic_bookmark_border);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error updating bookmark icon", e);
            CrashlyticsHelper.log("Error updating bookmark icon.");
            CrashlyticsHelper.recordException(e);
        }
    }

    private void reloadWebView() {
        CrashlyticsHelper.log("reloadWebView called.");
        if (webView != null) {
            String currentUrl = webView.getUrl();
            CrashlyticsHelper.setKey("webview_reloading_url", currentUrl != null ? currentUrl : "null");
            boolean networkAvailable = isNetworkAvailable();
            CrashlyticsHelper.setKey("network_on_reload", networkAvailable);

            // Reload only if URL exists, not a local file, and network is available
            if (currentUrl != null && !currentUrl.startsWith("file://") && networkAvailable) {
                CrashlyticsHelper.log("Reloading web content: " + currentUrl);
                webView.reload();
            } else if (!networkAvailable) {
                // If no network, load the offline page
                CrashlyticsHelper.log("Network unavailable during reload, loading NO_INTERNET_PAGE");
                // Without a network, a pull-to-refresh replaces the page with the offline page,
                // even when the page was already a local file.
                webView.loadUrl(NO_INTERNET_PAGE);
                if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false); // Stop refresh animation
            } else {
                // A local page, such as the offline page, makes way for the initial URL.
                CrashlyticsHelper.log("Local page or null URL, loading the initial URL.");
                loadUrlInWebView(initialUrl);
                if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false); // Stop refresh animation
            }
        } else {
            CrashlyticsHelper.log("reloadWebView called but webView is null.");
            if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void handleScrollChanges(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        long now = System.currentTimeMillis();
        // Debounce scroll events
        if (now - lastToggleTime < SCROLL_DEBOUNCE_DELAY) {
            return;
        }

        // Remove pending show/hide actions
        scrollHandler.removeCallbacks(hideRunnable);
        scrollHandler.removeCallbacks(showRunnable);

        // Check if scrolled down significantly
        if (scrollY > oldScrollY && Math.abs(scrollY - oldScrollY) > SCROLL_THRESHOLD) {
            scrollHandler.postDelayed(hideRunnable, TOGGLE_DELAY);
            lastToggleTime = now;
            // Check if scrolled up significantly
        } else if (scrollY < oldScrollY && Math.abs(scrollY - oldScrollY) > SCROLL_THRESHOLD) {
            scrollHandler.postDelayed(showRunnable, TOGGLE_DELAY);
            lastToggleTime = now;
        }
    }

    private void hideBottomNavigation() {
        // Check if not null and currently visible
        if (bottomNavigationView != null && bottomNavigationView.getVisibility() == View.VISIBLE) {
            bottomNavigationView.animate()
                    .translationY(bottomNavigationView.getHeight())
                    .setInterpolator(new AccelerateInterpolator(2f)) // Steeper acceleration
                    .setDuration(200)
                    .withEndAction(() -> {
                        hideBottomNavigationAction();
                    })
                    .start();
        }
    }

    /**
     * Runs after the slide-down ends. GONE also frees the bar's layout space, while translationY
     * stays at the bar's height until a show resets it to 0.
     */
    private void hideBottomNavigationAction() {
        if (bottomNavigationView != null) {
            bottomNavigationView.setVisibility(View.GONE);
        }
    }

    private void showBottomNavigation() {
        // Check if not null and currently hidden
        if (bottomNavigationView != null && bottomNavigationView.getVisibility() != View.VISIBLE) {
            // The bar must be VISIBLE again before it slides back, because the hide path left it
            // GONE after moving it down by its height.
            bottomNavigationView.setVisibility(View.VISIBLE);
            bottomNavigationView.animate()
                    .translationY(0)
                    .setInterpolator(new DecelerateInterpolator(2f)) // Steeper deceleration
                    .setDuration(200)
                    .start();
        }
    }

    private void loadBannerAd() {
        String adUnitId = AdConfigManager.getAdUnitId(this, "bannerMixed");
        CrashlyticsHelper.log("Loading Banner Ad. Unit ID: " + adUnitId);
        CrashlyticsHelper.setKey("banner_unit_id", adUnitId);
        // Show the banner ad in its container
        InterstitialAdManager adMobManager = new InterstitialAdManager(this);
        // The banner uses its own manager instance. Only the interstitial manager is kept, because
        // the back press needs it later.
        adMobManager.showBannerAd(adViewContainer, adUnitId);
    }

    private void loadInterstitialAd() {
        // Initialize and preload the interstitial ad
        String adUnitId = AdConfigManager.getAdUnitId(this, "interstitialMixed"); // Specific ad unit ID
        CrashlyticsHelper.log("Loading Interstitial Ad. Unit ID: " + adUnitId);
        CrashlyticsHelper.setKey("interstitial_unit_id", adUnitId);
        adSetupInterstitial = new InterstitialAdManager(this);
        // The interstitial is preloaded now so it can be ready by the time the user leaves with
        // back.
        adSetupInterstitial.loadAd(adUnitId);
    }

    @Override
    public void onResume() {
        super.onResume();
        CrashlyticsHelper.log("WebViewMixed: onResume");
        if (webView != null) {
            webView.onResume(); // Resume WebView timers and activity
        }
        // Update bookmark icon state when resuming, in case bookmarks changed elsewhere
        updateBookmarkIcon();
    }

    @Override
    public void onPause() {
        super.onPause();
        CrashlyticsHelper.log("WebViewMixed: onPause");
        if (webView != null) {
            webView.onPause(); // Pause WebView activity
        }
        // Remove any pending scroll callbacks
        scrollHandler.removeCallbacks(hideRunnable);
        scrollHandler.removeCallbacks(showRunnable);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        CrashlyticsHelper.log("WebViewMixed: onDestroy");
        if (webView != null) {
            // Properly destroy the WebView to prevent memory leaks
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.stopLoading();
            // A blank page replaces the article before the history and cache are cleared and the
            // WebView is destroyed.
            webView.loadUrl("about:blank");
            // Clear history and cache
            webView.clearHistory();
            webView.clearCache(true);
            webView.onPause();
            webView.removeAllViews();
            webView.destroyDrawingCache();
            webView.destroy();
            webView = null; // Allow garbage collection
            CrashlyticsHelper.log("WebView resources destroyed.");
        }
        // Ensure handler callbacks are removed
        scrollHandler.removeCallbacks(hideRunnable);
        scrollHandler.removeCallbacks(showRunnable);
        CrashlyticsHelper.log("Scroll handler callbacks removed.");
    }

    @Override
    public void onBackPressed() {
        CrashlyticsHelper.log("WebViewMixed: onBackPressed called.");
        boolean canGoBack = webView != null && webView.canGoBack();
        CrashlyticsHelper.setKey("webview_can_go_back", canGoBack);

        // Back first walks the WebView's own history. Only at its first page does back try to
        // leave the activity.
        if (canGoBack) {
            CrashlyticsHelper.log("WebView going back.");
            webView.goBack();
        } else {
            CrashlyticsHelper.log("WebView cannot go back OR is null.");
            // If WebView cannot go back, try showing the interstitial ad
            boolean isInterstitialLoaded = adSetupInterstitial != null && adSetupInterstitial.isAdLoaded();
            CrashlyticsHelper.setKey("interstitial_loaded_on_back", isInterstitialLoaded);

            if (isInterstitialLoaded) {
                CrashlyticsHelper.log("Interstitial loaded, attempting to show on back press.");
                // Pass the callback to be executed after the ad is dismissed
                adSetupInterstitial.showInterstitialAd(this::performSuperBackPress);
            } else {
                CrashlyticsHelper.log("Interstitial not loaded, performing super.onBackPressed directly.");
                // If ad is not loaded, perform the original back action
                performSuperBackPress();
            }
        }
    }

    // Helper method to perform the super back press and log it
    private void performSuperBackPress() {
        CrashlyticsHelper.log("Executing super.onBackPressed.");
        // Calls the superclass directly, so this exit path does not re-enter the overridden
        // onBackPressed and its ad logic.
        super.onBackPressed();
    }


    // Helper method to show a Toast, logging any failure instead of crashing
    private void showToastSafe(String message) {
        try {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // Catch potential exceptions if Toast fails for other reasons
            CrashlyticsHelper.log("Error showing toast: " + message);
            // The toast failure is wrapped so the logged exception names where it happened, and
            // the caller carries on.
            CrashlyticsHelper.recordException(new RuntimeException("Exception showing toast", e));
        }
    }

    // --- Custom WebViewClient for handling WebView events ---
    public class CustomWebViewClient extends WebViewClient {
        private CustomWebViewClient() {}

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            CrashlyticsHelper.log("WebView: shouldOverrideUrlLoading. Attempting to load: " + url);
            CrashlyticsHelper.setKey("webview_navigating_to_url", url);

            // Offline navigation shows the local page instead of the link. Returning true tells
            // WebView not to load the requested URL itself.
            if (!isNetworkAvailable()) {
                CrashlyticsHelper.log("Network unavailable in shouldOverrideUrlLoading, loading NO_INTERNET_PAGE");
                // If network is down, load the offline page
                view.loadUrl(NO_INTERNET_PAGE);
                return true; // URL load handled
            }

            // Allow loading standard http/https URLs
            if (isValidUrl(url) && (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://"))) {
                CrashlyticsHelper.log("Allowing WebView to load valid HTTP/S URL: " + url);
                return false; // Let WebView load the URL
            }

            // Block potentially unsafe or unsupported navigation attempts
            Log.w(TAG, "Blocked potentially unsafe navigation attempt: " + url);
            CrashlyticsHelper.log("Blocked potentially unsafe navigation: " + url);
            showToastSafe(getString(R.string.unsupported_navigation_prompt));
            return true; // URL load handled (prevented)
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            CrashlyticsHelper.log("WebView: onPageStarted. URL: " + url);
            CrashlyticsHelper.setKey("webview_current_url", url); // Keep track of the current URL
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE); // Show progress bar
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            CrashlyticsHelper.log("WebView: onPageFinished. URL: " + url);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE); // Hide progress bar
            }
            // Ends the pull-to-refresh spinner for a reload started by a swipe.
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false); // Stop refresh animation
            }
            // Update bookmark icon as page content has loaded
            updateBookmarkIcon();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // error may be null here, so "unknown" is logged as its URL.
            String errorUrl = error != null ? error.getUrl() : "unknown"; // error can be null
            Log.e(TAG, "SSL Error: " + error); // Log to logcat
            CrashlyticsHelper.log("SSL Error encountered. URL: " + errorUrl + ", Error: " + error);
            CrashlyticsHelper.setKey("ssl_error_url", errorUrl);
            // Record as non-fatal exception in Crashlytics
            CrashlyticsHelper.recordException(new Exception("SSL Error: " + error));

            handler.cancel(); // Cancel the request to prevent loading potentially insecure content
            loadUrlInWebView(SSL_ERROR_PAGE); // Load the local SSL error page
            showToastSafe(getString(R.string.ssl_certificate_error));
        }
    }

    // --- Custom WebChromeClient for handling non-rendering aspects ---
    public class CustomWebChromeClient extends WebChromeClient {
        private CustomWebChromeClient() {}

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
                // Hide progress bar automatically when loading is complete
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE); // Ensure it's visible during loading
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            CrashlyticsHelper.log("WebView: onReceivedTitle. Title: " + title);
            CrashlyticsHelper.setKey("webview_page_title", title == null ? "null" : title);
        }
    }

    private void clearBottomNavigationSelection() {
        if (bottomNavigationView != null) {
            // Group 0 holds the menu items that have no group of their own. Making them
            // uncheckable means no tab ever shows as selected in this screen.
            bottomNavigationView.getMenu().setGroupCheckable(0, false, true);
        }
    }
}
