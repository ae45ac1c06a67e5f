/*
 * Shows one news site in a WebView: the intent's "links" extra gives the start URL, which is
 * checked against Patterns.WEB_URL and replaced by a bundled offline page when it is missing or
 * invalid. Initial loads, in-page navigations, reloads and home loads check connectivity first and
 * fall back to that local page when offline, and an SSL failure switches to a local error page. A
 * bottom bar bookmarks the page by toggling a URL-to-title entry in the "Bookmarks" preferences,
 * shares it, reloads the start URL or returns to MainActivity, and it slides away while scrolling
 * down and back while scrolling up. Back presses walk the WebView history first, then may show an
 * interstitial ad before the activity closes.
 */
package com.talrimex.newspapers.webview;

import android.annotation.SuppressLint;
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
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ads.AdConfigManager;
import app.ads.InterstitialAdManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.talrimex.newspapers.MainActivity;
import com.talrimex.newspapers.R;
import com.talrimex.newspapers.utils.CrashlyticsHelper;

public class WebViewEnglish extends AppCompatActivity {

    private static final String TAG = "WebViewEnglish";
    private static final String PREFS_NAME = "Bookmarks";
    /**
     * Local asset page loaded in place of any page whose SSL handshake fails.
     */
    private static final String SSL_ERROR_PAGE = "file:///android_asset/ssl_error.html";
    /**
     * Local asset page used both when offline and when the intent URL is missing or invalid, so it
     * doubles as the fallback start page.
     */
    private static final String NO_INTERNET_PAGE = "file:///android_asset/no_internet.html";

    /**
     * Intent extra key that callers must set to the absolute web URL to open.
     */
    public static final String EXTRA_LINKS = "links";

    private ProgressBar progressBar;
    private WebView webView;
    private BottomNavigationView bottomNavigationView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FrameLayout adViewContainer;
    private String initialUrl;

    /**
     * Kept in a field because onBackPressed later asks it whether an ad is ready; the banner uses
     * a separate, unstored instance.
     */
    private InterstitialAdManager adSetupInterstitial;

    /**
     * Runs the delayed hide and show runnables on the main thread, where view animations must
     * start.
     */
    private final Handler scrollHandler = new Handler(Looper.getMainLooper());
    /**
     * Minimum gap in milliseconds between accepted scroll events after a toggle was scheduled.
     */
    private static final long SCROLL_DEBOUNCE_DELAY = 100;
    private Runnable hideRunnable;
    private Runnable showRunnable;
    /**
     * Smallest vertical scroll, in pixels, that can hide or show the bar.
     */
    private static final int SCROLL_THRESHOLD = 10;
    /**
     * Time of the last scheduled toggle; it starts at zero, so the first large scroll is never
     * debounced.
     */
    private long lastToggleTime = 0;
    /**
     * Used both as the post delay before a toggle and as the slide animation's duration.
     */
    private static final long TOGGLE_DELAY = 200;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashlyticsHelper.log("WebViewEnglish: onCreate started");
        setContentView(R.layout.activity_web_view_english);

        // The runnables are built once, before the scroll listener is attached, so the same
        // instances can later be cancelled with removeCallbacks.
        hideRunnable = () -> hideBottomNavigation();
        showRunnable = () -> showBottomNavigation();

        // Order matters: views must be found before the WebView is configured, and the URL must be
        // read from the intent before loadWebPage uses it.
        initializeViews();
        configureWebView();
        setupBottomNavigation();
        getInitialUrlFromIntent();
        loadWebPage();
        // Ads load after the page load has been started.
        loadBannerAd();
        loadInterstitialAd();
        CrashlyticsHelper.log("WebViewEnglish: onCreate finished");
    }

    private void initializeViews() {
        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.webView);
        bottomNavigationView = findViewById(R.id.bottom_navigation_view);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // Container that the banner ad is placed into.
        adViewContainer = findViewById(R.id.adfromjosn);

        swipeRefreshLayout.setColorSchemeResources(R.color.purple_700, R.color.purple_200);
        // A pull-to-refresh gesture runs reloadWebView, which decides between a plain reload and
        // loading the start URL.
        swipeRefreshLayout.setOnRefreshListener(this::reloadWebView);
        CrashlyticsHelper.log("WebViewEnglish: Views initialized");
    }

    private void configureWebView() {
        // Both clients are inner classes, so they reach this activity's progress bar, toasts and
        // bookmark state directly.
        WebViewClient webViewClient = new CustomWebViewClient();
        WebChromeClient webChromeClient = new CustomWebChromeClient();

        WebSettings webSettings = webView.getSettings();
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webSettings.setJavaScriptEnabled(true);
        CrashlyticsHelper.setKey("webview_javascript_enabled", true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // Wide viewport with overview mode makes desktop-width pages open zoomed out to the screen
        // width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Scripts cannot open new windows on their own, so pop-ups do not bypass
        // shouldOverrideUrlLoading.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setLoadsImagesAutomatically(true);

        // Each scroll of the page feeds the bottom bar hide and show logic.
        webView.setOnScrollChangeListener(this::handleScrollChanges);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        CrashlyticsHelper.log("WebViewEnglish: WebView configured");
    }

    /**
     * Drives the progress bar and pull-to-refresh spinner from page events, swaps failed SSL pages
     * for a local page and filters navigations by connectivity and URL shape.
     */
    public class CustomWebViewClient extends WebViewClient {

        private CustomWebViewClient() {}

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            CrashlyticsHelper.log("WebView: onPageStarted. URL: " + url);
            CrashlyticsHelper.setKey("webview_current_url", url);
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            CrashlyticsHelper.log("WebView: onPageFinished. URL: " + url);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            // Re-evaluated after each finished load because the bookmark icon depends on the URL
            // now shown.
            updateBookmarkIcon();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // A null error is logged as "unknown" instead of dereferencing it.
            String failingUrl = (error != null) ? error.getUrl() : "unknown";
            Log.e(TAG, "SSL Error: " + error);
            CrashlyticsHelper.log("SSL Error encountered. URL: " + failingUrl + ", Error: " + error);
            CrashlyticsHelper.setKey("ssl_error_url", failingUrl);
            CrashlyticsHelper.recordException(new Exception("SSL Error: " + error));

            // Cancelling refuses the insecure connection; the local error page is loaded only
            // after that.
            handler.cancel();
            view.loadUrl(SSL_ERROR_PAGE);
            try {
                // Toast failures are reported rather than thrown, so a toast problem cannot break
                // the error handling.
                showToast(getString(R.string.ssl_error_message));
            } catch (Exception e) {
                 CrashlyticsHelper.recordException(new RuntimeException("Error showing toast for SSL error", e));
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            CrashlyticsHelper.log("WebView: shouldOverrideUrlLoading. Attempting to load: " + url);
            CrashlyticsHelper.setKey("webview_navigating_to_url", url);

            // Connectivity is checked before the URL, so offline taps on any link, valid or not,
            // end on the offline page.
            if (!isNetworkAvailable()) {
                 CrashlyticsHelper.log("Network unavailable in shouldOverrideUrlLoading, loading NO_INTERNET_PAGE");
                 view.loadUrl(NO_INTERNET_PAGE);
                 return true;
            }

            // Only URLs that match Patterns.WEB_URL may load; anything else stays on the current
            // page with a toast.
            if (isValidUrl(url)) {
                 CrashlyticsHelper.log("Allowing WebView to load valid URL: " + url);
                 return false;
            } else {
                 Log.w(TAG, "Blocked invalid URL navigation attempt: " + url);
                 CrashlyticsHelper.log("Blocked invalid URL navigation: " + url);
                 try {
                     showToast(getString(R.string.invalid_link_message));
                 } catch (Exception e) {
                      CrashlyticsHelper.recordException(new RuntimeException("Error showing toast for invalid link", e));
                 }
                 return true;
            }
        }
    }

    /**
     * Mirrors load progress on the progress bar and records the page title.
     */
    public class CustomWebChromeClient extends WebChromeClient {

        private CustomWebChromeClient() {}

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (progressBar != null) {
                 progressBar.setProgress(newProgress);
                 // Progress 100 hides the bar; any lower value shows it, so a new load brings it
                 // back.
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

    /**
     * Replaces a missing or invalid extra with the offline page, so after this call initialUrl is
     * never null.
     */
    private void getInitialUrlFromIntent() {
        initialUrl = getIntent().getStringExtra(EXTRA_LINKS);
        CrashlyticsHelper.setKey("intent_url_key", EXTRA_LINKS);
        CrashlyticsHelper.setKey("received_initial_url", initialUrl != null ? initialUrl : "null");
        if (initialUrl == null || !isValidUrl(initialUrl)) {
            Log.e(TAG, "Invalid or missing URL in intent. Using default.");
            CrashlyticsHelper.log("Invalid or missing initial URL, using default.");
            initialUrl = NO_INTERNET_PAGE;
        }
         CrashlyticsHelper.setKey("final_initial_url", initialUrl);
    }

    /**
     * If initialUrl were null it is read from the intent again, which always leaves a non-null
     * value before loading.
     */
    private void loadWebPage() {
        CrashlyticsHelper.log("loadWebPage called with URL: " + initialUrl);
         if (initialUrl == null) {
             Log.e(TAG, "initialUrl is null in loadWebPage despite prior check, getting again.");
             CrashlyticsHelper.log("Error: initialUrl null in loadWebPage, re-fetching.");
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
            url = NO_INTERNET_PAGE;
        }

        boolean networkAvailable = isNetworkAvailable();
         CrashlyticsHelper.setKey("network_available_on_load", networkAvailable);

        if (!networkAvailable && !url.startsWith("file://")) {
             CrashlyticsHelper.log("Network unavailable, loading NO_INTERNET_PAGE");
             webView.loadUrl(NO_INTERNET_PAGE);
        } else {
             CrashlyticsHelper.log("Loading URL: " + url);
             webView.loadUrl(url);
        }
    }

    /**
     * Null-safe; the whole string must match Patterns.WEB_URL, not just part of it.
     */
    private boolean isValidUrl(String url) {
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * Swipe-refresh handler. Every branch except webView.reload() stops the spinner at once; after
     * a reload, onPageFinished stops it.
     */
    private void reloadWebView() {
        CrashlyticsHelper.log("reloadWebView called.");
        if (webView != null) {
            String currentUrl = webView.getUrl();
             CrashlyticsHelper.setKey("webview_reloading_url", currentUrl != null ? currentUrl : "null");
            boolean networkAvailable = isNetworkAvailable();
             CrashlyticsHelper.setKey("network_on_reload", networkAvailable);

            // Only a remote page with a network is reloaded; onPageFinished then stops the
            // spinner. A local page, such as the no-internet page, makes way for the initial URL
            // once the network returns.
            if (currentUrl != null && !currentUrl.startsWith("file://") && networkAvailable) {
                 CrashlyticsHelper.log("Reloading web content: " + currentUrl);
                 webView.reload();
            } else {
                 if (!networkAvailable) {
                     CrashlyticsHelper.log("Network unavailable during reload, loading NO_INTERNET_PAGE");
                     webView.loadUrl(NO_INTERNET_PAGE);
                     // The spinner is stopped here because loading a local page was not started by
                     // this reload.
                     if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
                 } else {
                     // A local page, such as the offline page, makes way for the initial URL.
                     CrashlyticsHelper.log("Local page or null URL, loading the initial URL.");
                     loadUrlInWebView(initialUrl);
                     if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
                 }
            }
        } else {
            CrashlyticsHelper.log("reloadWebView called but webView is null.");
            if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Listener and tint are set before the selection is cleared and the icon drawn; the icon
     * starts as the outline form because no page has loaded yet.
     */
    private void setupBottomNavigation() {
        bottomNavigationView.setOnItemSelectedListener(this::handleBottomNavigationItemSelected);
        // A null tint list draws the menu icons in their own colours, so the filled and outline
        // bookmark drawables show as designed.
        bottomNavigationView.setItemIconTintList(null);
        clearBottomNavigationSelection();
        updateBookmarkIcon();
         CrashlyticsHelper.log("Bottom navigation setup complete.");
    }

     /**
      * Maps each bar item to its action and returns true when handled; an unknown id returns
      * false.
      */
     private boolean handleBottomNavigationItemSelected(@NonNull MenuItem item) {
         int itemId = item.getItemId();
         String itemName;
         try {
             // The resource entry name is only for logging; if the lookup throws, the numeric id
             // is logged instead.
             itemName = getResources().getResourceEntryName(itemId);
         } catch (Exception e) {
             itemName = String.valueOf(itemId);
         }
         CrashlyticsHelper.log("Bottom navigation item selected: " + itemName);
         CrashlyticsHelper.setKey("last_bottom_nav_action", itemName);

        if (itemId == R.id.bookmark_icon) {
            bookmarkCurrentPage();
        } else if (itemId == R.id.share_icon) {
            shareCurrentPage();
        } else if (itemId == R.id.refresh_icon) {
            loadHomePage();
        } else if (itemId == R.id.back_home) {
            navigateToMainActivity();
        } else {
            return false;
        }
        return true;
    }

    /**
     * Toggles the bookmark for the current URL: an existing key is removed, otherwise the URL is
     * stored with the page title as its value.
     */
    private void bookmarkCurrentPage() {
        CrashlyticsHelper.log("bookmarkCurrentPage called.");
        if (webView == null) {
            CrashlyticsHelper.log("Bookmark attempt failed: WebView is null.");
            return;
        }

        String url = webView.getUrl();
        String title = webView.getTitle();
        CrashlyticsHelper.setKey("bookmark_attempt_url", url != null ? url : "null");

        if (!isBookmarkableUrl(url)) {
            CrashlyticsHelper.log("Bookmark attempt failed: URL not bookmarkable.");
            showToast(getString(R.string.cannot_bookmark_message));
            return;
        }

        // A page without a title is stored under its own URL as the title, so the value is never
        // empty.
        if (TextUtils.isEmpty(title)) {
            title = url;
        }
        final String finalTitle = title;

        try {
             SharedPreferences sharedPref = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
             SharedPreferences.Editor editor = sharedPref.edit();

             // The URL is the preference key, so bookmarking the same page twice removes it
             // instead of storing a duplicate.
             if (sharedPref.contains(url)) {
                 editor.remove(url);
                 CrashlyticsHelper.log("Bookmark removed for: " + url);
                 showToast(getString(R.string.bookmark_removed));
             } else {
                 editor.putString(url, finalTitle);
                 CrashlyticsHelper.log("Bookmark added for: " + url);
                 showToast(getString(R.string.bookmark_added));
             }
             // apply() writes asynchronously, but the in-memory preferences update at once, so
             // updateBookmarkIcon right after sees the new state.
             editor.apply();
             updateBookmarkIcon();
        } catch (Exception e) {
             Log.e(TAG, "Error accessing/modifying SharedPreferences for bookmarks", e);
             CrashlyticsHelper.log("Error in bookmark operation.");
             CrashlyticsHelper.recordException(e);
             try {
                 showToast(getString(R.string.error_occurred));
              } catch (Exception toastError) {
                   CrashlyticsHelper.recordException(new RuntimeException("Error showing toast for bookmark error", toastError));
              }
        }
    }

     /**
      * Also used by shareCurrentPage, so the same rule decides which pages can be shared.
      */
     private boolean isBookmarkableUrl(@Nullable String url) {
         return url != null && !url.isEmpty() && !url.startsWith("file://");
     }

    /**
     * Any read error counts as not bookmarked rather than failing the caller.
     */
    private boolean isCurrentPageBookmarked() {
        if (webView == null) return false;
        String url = webView.getUrl();
        if (!isBookmarkableUrl(url)) return false;

        try {
             SharedPreferences sharedPref = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
             return sharedPref.contains(url);
        } catch (Exception e) {
             Log.e(TAG, "Error checking bookmark status from SharedPreferences", e);
             CrashlyticsHelper.log("Error checking bookmark status.");
             CrashlyticsHelper.recordException(e);
             return false;
        }
    }

    private void updateBookmarkIcon() {
        if (bottomNavigationView == null) return;
        try {
            MenuItem bookmarkItem = bottomNavigationView.getMenu().findItem(R.id.bookmark_icon);
            if (bookmarkItem != null) {
                // Filled drawable for a bookmarked page, outline drawable otherwise.
                bookmarkItem.setIcon(isCurrentPageBookmarked() ? R.drawable.baseline_bookmark_24 : R.drawable.outline_bookmark_border_24);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error updating bookmark icon", e);
            CrashlyticsHelper.log("Error updating bookmark icon.");
            CrashlyticsHelper.recordException(e);
        }
    }

    /**
     * Shares through the system chooser; the text is the title, a newline and the URL, or the URL
     * alone when the title is empty.
     */
    private void shareCurrentPage() {
        CrashlyticsHelper.log("shareCurrentPage called.");
        if (webView == null) {
            CrashlyticsHelper.log("Share attempt failed: WebView is null.");
            return;
        }

        String url = webView.getUrl();
        String title = webView.getTitle();
        CrashlyticsHelper.setKey("share_attempt_url", url != null ? url : "null");

         if (!isBookmarkableUrl(url)) {
             CrashlyticsHelper.log("Share attempt failed: URL not shareable.");
             showToast(getString(R.string.cannot_share_message));
             return;
         }

        String finalTitle = title;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(finalTitle) ? url : finalTitle + "\n" + url);

        try {
             startActivity(Intent.createChooser(shareIntent, getString(R.string.share_web_content)));
              CrashlyticsHelper.log("Share intent started for: " + url);
        } catch (Exception e) {
             Log.e(TAG, "Error starting share intent", e);
             CrashlyticsHelper.log("Error starting share intent.");
             CrashlyticsHelper.recordException(e);
              try {
                 showToast(getString(R.string.share_error));
              } catch (Exception toastError) {
                   CrashlyticsHelper.recordException(new RuntimeException("Error showing toast for share error", toastError));
              }
        }
    }

    // Hides the bottom bar when scrolling down and shows it when scrolling up, debounced.
    private void handleScrollChanges(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Wall-clock time in milliseconds for the debounce comparison.
        long currentTime = System.currentTimeMillis();

        // Example: a toggle scheduled at time 1000 blocks every scroll event until 1100, so a
        // fling triggers at most one toggle per 100 ms.
        if (currentTime - lastToggleTime < SCROLL_DEBOUNCE_DELAY) {
            return;
        }

        // Pending toggles are cancelled before the direction check, so even a scroll under the
        // threshold cancels a toggle not yet run.
        scrollHandler.removeCallbacks(hideRunnable);
        scrollHandler.removeCallbacks(showRunnable);

        // Example: from 480 to 500 is 20 pixels down, over the 10-pixel threshold, so the bar
        // hides 200 ms later; from 480 to 485 is only 5 and schedules nothing.
        if (scrollY > oldScrollY && Math.abs(scrollY - oldScrollY) > SCROLL_THRESHOLD) {
            scrollHandler.postDelayed(hideRunnable, TOGGLE_DELAY);
            lastToggleTime = currentTime;
        } else if (scrollY < oldScrollY && Math.abs(scrollY - oldScrollY) > SCROLL_THRESHOLD) {
            scrollHandler.postDelayed(showRunnable, TOGGLE_DELAY);
            lastToggleTime = currentTime;
        }
    }

    /**
     * Slides the bar down by its own height, then marks it GONE when the animation ends so the
     * page can use the space.
     */
    private void hideBottomNavigation() {
        if (bottomNavigationView != null && bottomNavigationView.getVisibility() == View.VISIBLE) {
            bottomNavigationView.animate()
                    .translationY(bottomNavigationView.getHeight())
                    .setInterpolator(new AccelerateInterpolator(2))
                    .setDuration(TOGGLE_DELAY)
                    .withEndAction(() -> {
                        // The end action runs after the animation, so the view field is checked
                        // again.
                        if (bottomNavigationView != null) {
                            bottomNavigationView.setVisibility(View.GONE);
                        }
                    })
                    .start();
        }
    }

    /**
     * The bar must be VISIBLE before it slides back to zero offset, or the animation would not be
     * seen.
     */
    private void showBottomNavigation() {
        if (bottomNavigationView != null && bottomNavigationView.getVisibility() != View.VISIBLE) {
            bottomNavigationView.setVisibility(View.VISIBLE);
            bottomNavigationView.animate()
                    .translationY(0)
                    .setInterpolator(new DecelerateInterpolator(2))
                    .setDuration(TOGGLE_DELAY)
                    .start();
        }
    }

    /**
     * Makes every item in the default group uncheckable, so the bar items act as buttons and none
     * stays highlighted.
     */
    private void clearBottomNavigationSelection() {
        if (bottomNavigationView != null) {
             bottomNavigationView.getMenu().setGroupCheckable(0, false, true);
        }
    }

    /**
     * Order: go back in the WebView history if possible; otherwise show a loaded interstitial and
     * close through its callback, or close at once.
     */
    @Override
    public void onBackPressed() {
        CrashlyticsHelper.log("WebViewEnglish: onBackPressed called.");
        boolean canGoBack = webView != null && webView.canGoBack();
         CrashlyticsHelper.setKey("webview_can_go_back", canGoBack);

        if (canGoBack) {
            CrashlyticsHelper.log("WebView going back.");
            webView.goBack();
        } else {
             CrashlyticsHelper.log("WebView cannot go back OR is null.");
            boolean adLoaded = adSetupInterstitial != null && adSetupInterstitial.isAdLoaded();
             CrashlyticsHelper.setKey("interstitial_loaded_on_back", adLoaded);
             if (adLoaded) {
                  CrashlyticsHelper.log("Interstitial loaded, attempting to show on back press.");
                  // performSuperBackPress is handed to the ad manager as the callback that closes
                  // the activity.
                  adSetupInterstitial.showInterstitialAd(this::performSuperBackPress);
             } else {
                  CrashlyticsHelper.log("Interstitial not loaded, performing super.onBackPressed directly.");
                  performSuperBackPress();
             }
        }
    }

    /**
     * Calls the superclass directly, so closing does not rerun this class's back logic and its ad
     * check.
     */
    private void performSuperBackPress() {
         CrashlyticsHelper.log("Executing super.onBackPressed.");
         super.onBackPressed();
    }

    private void loadHomePage() {
        CrashlyticsHelper.log("Loading home page (initial URL).");
        // The start URL loads only when the WebView's URL string differs from it; if the page at
        // that exact URL is already shown, nothing happens.
        if (initialUrl != null && !initialUrl.equals(webView.getUrl())) {
            loadUrlInWebView(initialUrl);
        } else {
             CrashlyticsHelper.log("Already on initial URL or initialUrl is null.");
        }
    }

    private void navigateToMainActivity() {
         CrashlyticsHelper.log("Navigating to MainActivity.");
        Intent mainActivityIntent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP returns to an existing MainActivity in the task, clearing
        // activities above it, instead of stacking a new one; finish then closes this one.
        mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(mainActivityIntent);
        finish();
    }

    /**
     * Swallows toast errors and reports them, so callers never need their own handling.
     */
    private void showToast(String message) {
        try {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            CrashlyticsHelper.log("Error showing toast: " + message);
            CrashlyticsHelper.recordException(new RuntimeException("Exception showing toast", e));
        }
    }

    private boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // A network still connecting also counts as available; any error checking state counts
            // as offline.
            return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        } catch (Exception e) {
            CrashlyticsHelper.log("Error checking network state");
            CrashlyticsHelper.recordException(e);
            return false;
        }
    }

    private void loadBannerAd() {
        String unitId = AdConfigManager.getAdUnitId(this, "bannerEnglish");
         CrashlyticsHelper.log("Loading Banner Ad. Unit ID: " + unitId);
         CrashlyticsHelper.setKey("banner_unit_id", unitId);
        // A separate manager instance shows the banner; only the interstitial instance is kept.
        InterstitialAdManager bannerAdManager = new InterstitialAdManager(this);
        bannerAdManager.showBannerAd(adViewContainer, unitId);
    }

    private void loadInterstitialAd() {
        String unitId = AdConfigManager.getAdUnitId(this, "interstitialEnglish");
         CrashlyticsHelper.log("Loading Interstitial Ad. Unit ID: " + unitId);
         CrashlyticsHelper.setKey("interstitial_unit_id", unitId);
        adSetupInterstitial = new InterstitialAdManager(this);
        // The ad is requested here so it may be ready by the time back is pressed.
        adSetupInterstitial.loadAd(unitId);
    }

    @Override
    public void onPause() {
        super.onPause();
         CrashlyticsHelper.log("WebViewEnglish: onPause");
        if (webView != null) {
            webView.onPause();
        }
        // Pending bar toggles are dropped so no animation starts while the activity is paused.
        scrollHandler.removeCallbacks(hideRunnable);
        scrollHandler.removeCallbacks(showRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
         CrashlyticsHelper.log("WebViewEnglish: onResume");
        if (webView != null) {
            webView.onResume();
        }
        // The icon is refreshed on return so it matches the stored bookmark state for the current
        // URL.
        updateBookmarkIcon();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CrashlyticsHelper.log("WebViewEnglish: onDestroy");
        if (webView != null) {
             // The WebView is detached from its parent before destroy(), which must only be called
             // once it is out of the view hierarchy.
             if (webView.getParent() instanceof ViewGroup) {
                 ((ViewGroup) webView.getParent()).removeView(webView);
             }
             webView.stopLoading();
             // Loading a blank page replaces the current page before history and cache are
             // cleared.
             webView.loadUrl("about:blank");
             webView.clearHistory();
             webView.clearCache(true);
             webView.onPause();
             webView.removeAllViews();
             webView.destroyDrawingCache();
             webView.destroy();
             // Setting the field to null makes later null checks, such as in the bookmark and
             // back-press code, treat the WebView as gone.
             webView = null;
             CrashlyticsHelper.log("WebView resources destroyed.");
        }
        scrollHandler.removeCallbacks(hideRunnable);
        scrollHandler.removeCallbacks(showRunnable);
         CrashlyticsHelper.log("Scroll handler callbacks removed.");
    }
}
