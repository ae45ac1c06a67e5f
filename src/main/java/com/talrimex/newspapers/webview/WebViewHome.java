/*
 * Shows one web page whose address comes from the launching Intent, with a bottom bar for
 * bookmarking, sharing, returning to that first page and going back to MainActivity. onCreate runs
 * the setup steps in a fixed order: find views, configure the WebView, wire the bar, read and
 * check the address, load it, then start the banner and interstitial ad loads. The two nested
 * client classes send page events back into the shared progressBar, swipeRefreshLayout and
 * bookmark icon. Bookmarks are kept in a private SharedPreferences file keyed by URL, with the
 * page title as the value. Scrolling hides or shows the bar through delayed runnables on a
 * main-thread Handler, which onPause and onDestroy cancel.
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

public class WebViewHome extends AppCompatActivity {

    /**
     * Intent extra key the caller fills with the page address; getInitialUrlFromIntent reads it.
     */
    public static final String EXTRA_LINKS = "links";
    private static final String TAG = "WebViewHome";
    /**
     * SharedPreferences file name; each entry maps a bookmarked URL to its page title.
     */
    private static final String PREFS_NAME = "Bookmarks";
    private static final String NO_INTERNET_PAGE = "file:///android_asset/no_internet.html";
    private static final String SSL_ERROR_PAGE = "file:///android_asset/ssl_error.html";

    /**
     * Minimum change in scrollY between two scroll events that counts as a real scroll; smaller
     * movements schedule nothing.
     */
    private static final int SCROLL_THRESHOLD = 10;
    /**
     * Delay before a queued hide or show runs, so a newer scroll event can still cancel it.
     */
    private static final long TOGGLE_DELAY = 200;
    /**
     * Time in milliseconds when a toggle was last scheduled; scroll events within
     * SCROLL_DEBOUNCE_DELAY of it are dropped.
     */
    private long lastToggleTime = 0;
    private static final long SCROLL_DEBOUNCE_DELAY = 100;

    private BottomNavigationView bottomNavigationView;
    private WebView webView;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FrameLayout adViewContainer;

    private String initialUrl;
    /**
     * Kept after onCreate so onBackPressed can check for a loaded interstitial and show it.
     */
    private InterstitialAdManager adSetupInterstitial;

    /**
     * Bound to the main looper so the delayed bar animations run on the UI thread.
     */
    private final Handler scrollHandler = new Handler(Looper.getMainLooper());
    /**
     * The runnables are created once, in onCreate, so removeCallbacks can match the same instances
     * that postDelayed queued.
     */
    private Runnable hideRunnable;
    private Runnable showRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashlyticsHelper.log("WebViewHome: onCreate started");
        setContentView(R.layout.activity_web_view_home);

        // Set before configureWebView installs the scroll listener, so handleScrollChanges never
        // posts or removes a null runnable.
        hideRunnable = this::hideBottomNavigation;
        showRunnable = this::showBottomNavigation;

        // initializeViews must come first because configureWebView and setupBottomNavigation use
        // the views it looks up.
        initializeViews();
        configureWebView();
        setupBottomNavigation();
        // Sets initialUrl, which loadWebPage on the next line needs.
        getInitialUrlFromIntent();
        loadWebPage();
        loadBannerAd();
        loadInterstitialAd();
        CrashlyticsHelper.log("WebViewHome: onCreate finished");
    }

    /**
     * Installs the item handler, marks menu group 0 as not checkable so no item looks selected,
     * and sets the starting bookmark icon; a missing bar is only logged.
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

    private void configureWebView() {
        // The custom clients send navigation, progress and SSL events back to this activity's
        // views.
        webView.setWebViewClient(new CustomWebViewClient());
        webView.setWebChromeClient(new CustomWebChromeClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        CrashlyticsHelper.setKey("webview_javascript_enabled", true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setLoadsImagesAutomatically(true);

        // Each scroll event goes to handleScrollChanges, which decides whether to hide or show the
        // bottom bar.
        webView.setOnScrollChangeListener(this::handleScrollChanges);

        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        CrashlyticsHelper.log("WebViewHome: WebView configured");
    }

    private void initializeViews() {
        progressBar = findViewById(R.id.progressBar);
        webView = findViewById(R.id.web_view);
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        adViewContainer = findViewById(R.id.adViewContainer);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent);
        // Pull-to-refresh goes through reloadWebView. That method stops the spinner itself in the
        // branches that do not reload, and onPageFinished stops it after a reload.
        swipeRefreshLayout.setOnRefreshListener(this::reloadWebView);
        CrashlyticsHelper.log("WebViewHome: Views initialized");
    }

    /**
     * Any value that fails Patterns.WEB_URL, including a missing extra, is replaced by the
     * no-internet asset. For example, "not a url" becomes NO_INTERNET_PAGE. After this returns,
     * initialUrl is never null.
     */
    private void getInitialUrlFromIntent() {
        initialUrl = getIntent().getStringExtra(EXTRA_LINKS);
        CrashlyticsHelper.setKey("intent_url_key", EXTRA_LINKS);
        CrashlyticsHelper.setKey("received_initial_url", initialUrl == null ? "null" : initialUrl);

        if (initialUrl == null || !isValidUrl(initialUrl)) {
            Log.e(TAG, "Invalid or missing URL in intent. Using default.");
            CrashlyticsHelper.log("Invalid or missing initial URL, using default.");
            initialUrl = NO_INTERNET_PAGE;
        }
        CrashlyticsHelper.setKey("final_initial_url", initialUrl);
    }

    private void loadWebPage() {
        CrashlyticsHelper.log("loadWebPage called with URL: " + initialUrl);
        // getInitialUrlFromIntent never leaves initialUrl null, so this branch only matters if
        // loadWebPage runs before that method.
        if (initialUrl == null) {
            Log.e(TAG, "initialUrl is null in loadWebPage, getting again.");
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
     * Gets the unit id stored under "bannerHome" and uses a fresh InterstitialAdManager, not kept
     * afterwards, to fill adViewContainer.
     */
    private void loadBannerAd() {
        String bannerUnitId = AdConfigManager.getAdUnitId(this, "bannerHome");
        CrashlyticsHelper.log("Loading Banner Ad. Unit ID: " + bannerUnitId);
        CrashlyticsHelper.setKey("banner_unit_id", bannerUnitId);
        new InterstitialAdManager(this).showBannerAd(adViewContainer, bannerUnitId);
    }

    /**
     * Keeps the manager in adSetupInterstitial so a later back press can reuse the ad it loads.
     */
    private void loadInterstitialAd() {
        String interstitialUnitId = AdConfigManager.getAdUnitId(this, "interstitialHome");
        CrashlyticsHelper.log("Loading Interstitial Ad. Unit ID: " + interstitialUnitId);
        CrashlyticsHelper.setKey("interstitial_unit_id", interstitialUnitId);
        adSetupInterstitial = new InterstitialAdManager(this);
        adSetupInterstitial.loadAd(interstitialUnitId);
    }

    private boolean isValidUrl(String url) {
        // The null check comes first because Pattern.matcher throws on a null input.
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * A missing active network, or any exception during the lookup, counts as offline.
     */
    private boolean isNetworkAvailable() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        } catch (Exception e) {
            CrashlyticsHelper.log("Error checking network state");
            CrashlyticsHelper.recordException(e);
            return false;
        }
    }

    /**
     * Looks up the resource entry name only for logging, and falls back to the numeric id if the
     * lookup throws. Returns true for the four handled ids, so the selection counts as handled,
     * and false for any other id.
     */
    private boolean handleBottomNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        String itemName = "";
        try {
            itemName = getResources().getResourceEntryName(id);
        } catch (Exception e) {
            itemName = String.valueOf(id);
        }
        CrashlyticsHelper.log("Bottom navigation item selected: " + itemName);
        CrashlyticsHelper.setKey("last_bottom_nav_action", itemName);

        if (id == R.id.nav_bookmark) bookmarkCurrentPage();
        else if (id == R.id.nav_share) shareCurrentPage();
        else if (id == R.id.nav_home) loadHomePage();
        else if (id == R.id.nav_back_to_main) navigateToMainActivity();
        else return false;
        return true;
    }

    /**
     * Reloads the Intent's address only when the WebView shows a different URL, so a tap while
     * already on that page does nothing.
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
     * Has three outcomes. An online remote page reloads in place, and onPageFinished later clears
     * the spinner. While offline, the asset page loads. A local file or a null URL makes way for
     * the initial URL.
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
                webView.loadUrl(NO_INTERNET_PAGE);
                if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
            } else {
                // A local page, such as the offline page, makes way for the initial URL.
                CrashlyticsHelper.log("Local page or null URL, loading the initial URL.");
                loadUrlInWebView(initialUrl);
                if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            CrashlyticsHelper.log("reloadWebView called but webView is null.");
            if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Toggles the bookmark: an existing URL key is removed, otherwise the URL is stored with its
     * title. Local, null or empty URLs are refused with a toast.
     */
    private void bookmarkCurrentPage() {
        CrashlyticsHelper.log("bookmarkCurrentPage called.");
        if (webView == null) {
            CrashlyticsHelper.log("Bookmark attempt failed: WebView is null.");
            return;
        }
        String currentUrl = webView.getUrl();
        String currentTitle = webView.getTitle();
        CrashlyticsHelper.setKey("bookmark_attempt_url", currentUrl == null ? "null" : currentUrl);

        if (!isBookmarkableUrl(currentUrl)) {
            CrashlyticsHelper.log("Bookmark attempt failed: URL not bookmarkable.");
            showToastSafe(getString(R.string.cannot_bookmark_this_page));
            return;
        }

        // An untitled page stores its URL as both key and value, so the stored title is never
        // empty.
        if (TextUtils.isEmpty(currentTitle)) currentTitle = currentUrl;

        try {
            SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            if (prefs.contains(currentUrl)) {
                editor.remove(currentUrl);
                CrashlyticsHelper.log("Bookmark removed for: " + currentUrl);
                showToastSafe(getString(R.string.bookmark_removed));
            } else {
                editor.putString(currentUrl, currentTitle);
                CrashlyticsHelper.log("Bookmark added for: " + currentUrl);
                showToastSafe(getString(R.string.bookmark_saved));
            }
            // apply updates the in-memory preferences at once, so updateBookmarkIcon right after
            // already sees the new state.
            editor.apply();
            updateBookmarkIcon();
        } catch (Exception e) {
            Log.e(TAG, "Error accessing/modifying SharedPreferences for bookmarks", e);
            CrashlyticsHelper.log("Error in bookmark operation.");
            CrashlyticsHelper.recordException(e);
            showToastSafe(getString(R.string.error_bookmark));
        }
    }

    /**
     * Uses the same isBookmarkableUrl rule, so local pages are not shared. The text is just the
     * URL when there is no title; otherwise the title, "\n" and the URL.
     */
    private void shareCurrentPage() {
        CrashlyticsHelper.log("shareCurrentPage called.");
        if (webView == null) {
            CrashlyticsHelper.log("Share attempt failed: WebView is null.");
            return;
        }
        String currentUrl = webView.getUrl();
        String currentTitle = webView.getTitle();
        CrashlyticsHelper.setKey("share_attempt_url", currentUrl == null ? "null" : currentUrl);

        if (!isBookmarkableUrl(currentUrl)) {
            CrashlyticsHelper.log("Share attempt failed: URL not shareable.");
            showToastSafe(getString(R.string.cannot_share_this_page));
            return;
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String shareText = TextUtils.isEmpty(currentTitle) ? currentUrl : currentTitle + "\n" + currentUrl;
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        // Failures from the chooser, such as no matching activity, are caught and shown as a
        // toast.
        try {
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
     * Picks one of two icons by whether the current URL is a saved key. It is called after
     * bookmark changes, page loads and resume, so it follows navigation.
     */
    private void updateBookmarkIcon() {
        if (bottomNavigationView == null) return;
        try {
            MenuItem bookmarkItem = bottomNavigationView.getMenu().findItem(R.id.nav_bookmark);
            if (bookmarkItem != null) {
                bookmarkItem.setIcon(isCurrentPageBookmarked() ? R.drawable.ic_bookmark_remove : R.drawable.ic_bookmark);
            }
        } catch (Exception e) {
            Log.e(TAG, "Error updating bookmark icon", e);
            CrashlyticsHelper.log("Error updating bookmark icon.");
            CrashlyticsHelper.recordException(e);
        }
    }

    /**
     * Returns false when the WebView is null, the URL is local or empty, or reading the
     * preferences throws.
     */
    private boolean isCurrentPageBookmarked() {
        if (webView == null) return false;
        String currentUrl = webView.getUrl();
        if (!isBookmarkableUrl(currentUrl)) return false;
        try {
            return getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).contains(currentUrl);
        } catch (Exception e) {
            Log.e(TAG, "Error checking bookmark status from SharedPreferences", e);
            CrashlyticsHelper.log("Error checking bookmark status.");
            CrashlyticsHelper.recordException(e);
            return false;
        }
    }

    private boolean isBookmarkableUrl(String url) {
        return url != null && !url.isEmpty() && !url.startsWith("file://");
    }

    // Hides the bottom bar when scrolling down and shows it again when scrolling up.
    private void handleScrollChanges(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Debounce example: after a toggle at t=1000 ms, an event at t=1050 is dropped (50 < 100)
        // and one at t=1120 goes on.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastToggleTime < SCROLL_DEBOUNCE_DELAY) return;
        // Both pending runnables are cleared before the direction check, so a movement under the
        // threshold still cancels a queued toggle.
        scrollHandler.removeCallbacks(hideRunnable);
        scrollHandler.removeCallbacks(showRunnable);
        // Example: oldScrollY 480 to scrollY 500 is a downward move of 20, which is more than 10,
        // so the hide runs 200 ms later. A move of 5 schedules nothing.
        if (scrollY > oldScrollY && Math.abs(scrollY - oldScrollY) > SCROLL_THRESHOLD) {
            scrollHandler.postDelayed(hideRunnable, TOGGLE_DELAY);
            lastToggleTime = currentTime;
        } else if (scrollY < oldScrollY && Math.abs(scrollY - oldScrollY) > SCROLL_THRESHOLD) {
            scrollHandler.postDelayed(showRunnable, TOGGLE_DELAY);
            lastToggleTime = currentTime;
        }
    }

    /**
     * Acts only while the bar is visible. It slides the bar down by its own height, then sets it
     * GONE when the animation ends.
     */
    private void hideBottomNavigation() {
        if (bottomNavigationView != null && bottomNavigationView.getVisibility() == View.VISIBLE) {
            bottomNavigationView.animate()
                    .translationY(bottomNavigationView.getHeight())
                    .setInterpolator(new AccelerateInterpolator(2))
                    .setDuration(200)
                    .withEndAction(this::hideNavigationView)
                    .start();
        }
    }

    private void showBottomNavigation() {
        // The bar is made VISIBLE before animating back to translation 0, because a GONE view is
        // not drawn during the animation.
        if (bottomNavigationView != null && bottomNavigationView.getVisibility() != View.VISIBLE) {
            bottomNavigationView.setVisibility(View.VISIBLE);
            bottomNavigationView.animate()
                    .translationY(0)
                    .setInterpolator(new DecelerateInterpolator(2))
                    .setDuration(200)
                    .start();
        }
    }

    private void hideNavigationView() {
        if (bottomNavigationView != null) bottomNavigationView.setVisibility(View.GONE);
    }

    private void clearBottomNavigationSelection() {
        // Group 0 is set to not checkable, with the exclusive flag true.
        if (bottomNavigationView != null) bottomNavigationView.getMenu().setGroupCheckable(0, false, true);
    }

    private void navigateToMainActivity() {
        CrashlyticsHelper.log("Navigating to MainActivity.");
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front and removes the
        // activities above it, instead of starting a new copy; finish then closes this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        CrashlyticsHelper.log("WebViewHome: onBackPressed called.");
        boolean webViewCanGoBack = webView != null && webView.canGoBack();
        CrashlyticsHelper.setKey("webview_can_go_back", webViewCanGoBack);
        if (webViewCanGoBack) {
            CrashlyticsHelper.log("WebView going back.");
            webView.goBack();
        } else {
            CrashlyticsHelper.log("WebView cannot go back OR is null.");
            boolean interstitialLoaded = adSetupInterstitial != null && adSetupInterstitial.isAdLoaded();
            CrashlyticsHelper.setKey("interstitial_loaded_on_back", interstitialLoaded);
            if (interstitialLoaded) {
                CrashlyticsHelper.log("Interstitial loaded, attempting to show on back press.");
                adSetupInterstitial.showInterstitialAd(this::performSuperBackPress);
            } else {
                CrashlyticsHelper.log("Interstitial not loaded, performing super.onBackPressed directly.");
                performSuperBackPress();
            }
        }
    }

    /**
     * Gives the interstitial callback and the direct path one shared route to the superclass back
     * handling.
     */
    private void performSuperBackPress() {
        CrashlyticsHelper.log("Executing super.onBackPressed.");
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CrashlyticsHelper.log("WebViewHome: onDestroy");
        if (webView != null) {
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.stopLoading();
            webView.loadUrl("about:blank");
            webView.clearHistory();
            webView.clearCache(true);
            webView.onPause();
            webView.removeAllViews();
            webView.destroyDrawingCache();
            webView.destroy();
            // Clearing the field makes the null checks in the other methods skip the destroyed
            // WebView.
            webView = null;
            CrashlyticsHelper.log("WebView resources destroyed.");
        }
        scrollHandler.removeCallbacks(hideRunnable);
        scrollHandler.removeCallbacks(showRunnable);
        CrashlyticsHelper.log("Scroll handler callbacks removed.");
    }

    @Override
    public void onResume() {
        super.onResume();
        CrashlyticsHelper.log("WebViewHome: onResume");
        if (webView != null) webView.onResume();
        updateBookmarkIcon();
    }

    @Override
    public void onPause() {
        super.onPause();
        CrashlyticsHelper.log("WebViewHome: onPause");
        if (webView != null) webView.onPause();
        scrollHandler.removeCallbacks(hideRunnable);
        scrollHandler.removeCallbacks(showRunnable);
    }

    /**
     * Toast failures are logged and recorded instead of thrown, so feedback problems never
     * interrupt the calling action.
     */
    private void showToastSafe(String message) {
        try {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            CrashlyticsHelper.log("Error showing toast: " + message);
            CrashlyticsHelper.recordException(new RuntimeException("Exception showing toast", e));
        }
    }

    public class CustomWebViewClient extends WebViewClient {
        /**
         * The private constructor means only the enclosing activity creates this client.
         */
        private CustomWebViewClient() {}

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            CrashlyticsHelper.log("WebView: shouldOverrideUrlLoading. Attempting to load: " + url);
            CrashlyticsHelper.setKey("webview_navigating_to_url", url);
            if (!isNetworkAvailable()) {
                CrashlyticsHelper.log("Network unavailable in shouldOverrideUrlLoading, loading NO_INTERNET_PAGE");
                view.loadUrl(NO_INTERNET_PAGE);
                return true;
            }
            if (isValidUrl(url)) {
                if (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://")) {
                    CrashlyticsHelper.log("Allowing WebView to load valid HTTP/S URL: " + url);
                    return false;
                } else {
                    Log.w(TAG, "Blocked non-HTTP/S URL navigation attempt: " + url);
                    CrashlyticsHelper.log("Blocked non-HTTP/S URL navigation: " + url);
                    showToastSafe(getString(R.string.error_unsupported_link));
                    return true;
                }
            } else {
                Log.w(TAG, "Blocked invalid URL navigation attempt: " + url);
                CrashlyticsHelper.log("Blocked invalid URL navigation: " + url);
                showToastSafe(getString(R.string.error_link_invalid));
                return true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            CrashlyticsHelper.log("WebView: onPageStarted. URL: " + url);
            CrashlyticsHelper.setKey("webview_current_url", url);
            // The bar is shown at the start of each load; onPageFinished and onProgressChanged
            // hide it again.
            if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            CrashlyticsHelper.log("WebView: onPageFinished. URL: " + url);
            // Hides progress, ends any pull-to-refresh, and refreshes the icon for the URL just
            // loaded.
            if (progressBar != null) progressBar.setVisibility(View.GONE);
            if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
            updateBookmarkIcon();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // error may be null, in which case the logged URL is "unknown".
            String failingUrl = error != null ? error.getUrl() : "unknown";
            Log.e(TAG, "SSL Error: " + error);
            CrashlyticsHelper.log("SSL Error encountered. URL: " + failingUrl + ", Error: " + error);
            CrashlyticsHelper.setKey("ssl_error_url", failingUrl);
            CrashlyticsHelper.recordException(new Exception("SSL Error: " + error));
            handler.cancel();
            loadUrlInWebView(SSL_ERROR_PAGE);
            showToastSafe(getString(R.string.error_ssl));
        }
    }

    public class CustomWebChromeClient extends WebChromeClient {
        private CustomWebChromeClient() {}

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
                if (newProgress == 100) progressBar.setVisibility(View.GONE);
                else progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            CrashlyticsHelper.log("WebView: onReceivedTitle. Title: " + title);
            CrashlyticsHelper.setKey("webview_page_title", title == null ? "null" : title);
        }
    }
}
