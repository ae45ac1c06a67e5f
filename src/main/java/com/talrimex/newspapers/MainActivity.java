/*
 * Runs the app's main screen. onCreate inflates the layout, checks that each required view exists
 * and builds the binding, then sets up analytics, the status bar and toolbar, the pager with its
 * tabs, and the drawer's click handlers, in that order. Each drawer entry logs a breadcrumb
 * through CrashlyticsHelper and then opens bookmarks, a share chooser, an external link, the store
 * page or the privacy policy in WebViewHome, or finishes the task's activities. A back press
 * closes an open drawer first; otherwise two presses within two seconds are needed to leave.
 * Intents from onCreate and onNewIntent are passed to NotificationIntentHelper.
 */
package com.talrimex.newspapers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import databinding.ActivityMainBinding;
import databinding.DrawerContentBinding;

import helpers.NotificationIntentHelper;

import listeners.TopicSubscriptionListener;

import app.ui.MainPagerAdapter;
import app.ui.TabSelectedListener;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.talrimex.newspapers.utils.CrashlyticsHelper;
import com.talrimex.newspapers.webview.WebViewHome;

/**
 * Main activity of the app.
 * Hosts the navigation drawer and the ViewPager2 with its TabLayout.
 * Handles notification permissions and sets up core components.
 */
public class MainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";
    /**
     * Wall-clock time in milliseconds of the last back press that showed the exit toast. It is 0
     * until then, so the first press always falls outside the two-second window.
     */
    private long backPressedTime;
    /**
     * Kept so the pending "press again" toast can be cancelled on exit and in onDestroy.
     */
    private Toast backToast;

    // View Binding for the main layout
    private ActivityMainBinding binding;

    // View Binding for the nested drawer content
    private DrawerContentBinding drawerBinding;

    /**
     * Set during onCreate. onNewIntent skips its app_open event while this is still null.
     */
    private FirebaseAnalytics firebaseAnalytics;

    // Launcher for the permission request result
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                    isGranted -> logNotificationPermission(isGranted)
            );

    /**
     * Filled from R.array.tab_titles in onCreate before setupViewPager runs, so configureTab can
     * index it by page position.
     */
    public String[] tabTitles;
    /**
     * Assigned in initUIComponents. toggleDrawer and onBackPressed both use it, so they rely on
     * onCreate having completed its setup.
     */
    private DrawerLayout drawerLayout;

    /**
     * finishAffinity finishes this activity and the activities below it in the task that share its
     * affinity, rather than only this one as the default back path does.
     */
    private void exitApp() {
        String logMsg = "Exiting app via finishAffinity()";
        CrashlyticsHelper.log(logMsg); // Crashlytics Log

        finishAffinity();
    }

    /**
     * Needs binding to be set. Keeps the drawer and its content binding in fields for toggleDrawer
     * and setupDrawerActions, then styles the status bar and installs the toolbar.
     */
    private void initUIComponents() {
        drawerLayout = binding.drawerLayout;
        drawerBinding = DrawerContentBinding.bind(binding.drawerContent.rootView);

        setupStatusBar();
        setupToolbar();
        CrashlyticsHelper.log("UI Components Initialized"); // Crashlytics Log
    }

    private void initializeAnalytics() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        CrashlyticsHelper.log("FirebaseAnalytics initialized"); // Crashlytics Log
    }

    /**
     * Public, with a View parameter, so that it and the other click methods below fit
     * View.OnClickListener as method references.
     */
    public void openBookmarks(View v) {
        String msg = "Drawer action: Navigating to Bookmarks";
        CrashlyticsHelper.log(msg); // Crashlytics Log
        Intent intent = new Intent(this, BookmarksActivity.class);
        startActivity(intent);
    }

    public void shareAppClick(View v) {
        String logMsg = "Drawer action: Share App clicked";
        CrashlyticsHelper.log(logMsg); // Crashlytics Log
        shareApp(v);
    }

    public void messageUsClick(View v) {
        String logMsg = "Drawer action: Message Us clicked";
        CrashlyticsHelper.log(logMsg); // Crashlytics Log
        messageUs(v);
    }

    public void rateAppClick(View v) {
        String logMsg = "Drawer action: Rate App clicked";
        CrashlyticsHelper.log(logMsg); // Crashlytics Log
        rateApp(v);
    }

    public void privacyPolicyClick(View v) {
        String logMsg = "Drawer action: Privacy Policy clicked";
        CrashlyticsHelper.log(logMsg); // Crashlytics Log
        showPrivacyPolicy(v);
    }

    public void exitAppClick(View v) {
        String logMsg = "Drawer action: Exit App clicked";
        CrashlyticsHelper.log(logMsg); // Crashlytics Log
        exitApp();
    }

    /**
     * Adapts toggleDrawer to the click-listener shape; setupToolbar wires it to the toolbar's menu
     * button.
     */
    public void toggleDrawerClick(View v) {
        toggleDrawer();
    }

    /**
     * TabLayoutMediator calls this for each page whenever the tabs are rebuilt, and it replaces
     * the tab's view with a bold white 16sp TextView. An out-of-range position, for example 5 with
     * four titles, only logs an error and leaves the tab label empty instead of throwing.
     */
    private void configureTab(TabLayout.Tab tab, int position) {
        TextView tabView = new TextView(this);
        if (tabTitles != null && position >= 0 && position < tabTitles.length) {
            tabView.setText(tabTitles[position]);
        } else {
            Log.e(TAG, "Invalid position or null tabTitles for TabLayoutMediator: " + position);
        }
        tabView.setTextSize(16);
        tabView.setTypeface(null, Typeface.BOLD);
        tabView.setTextColor(ContextCompat.getColor(this, R.color.white));
        tab.setCustomView(tabView);
    }

    /**
     * Receives the user's answer from requestPermissionLauncher and stores it both as a log line
     * and as a Crashlytics key, so later crash reports carry it.
     */
    private static void logNotificationPermission(Boolean isGranted) {
        String logMsg = "Notification permission result: " + isGranted;
        CrashlyticsHelper.log(logMsg); // Crashlytics Log
        CrashlyticsHelper.setKey("notification_permission_granted", isGranted); // Crashlytics Key
    }

    /**
     * Completion callback passed to MobileAds.initialize in onCreate; it only leaves a log line.
     */
    public static void logMobileAdsInitialized(InitializationStatus initializationStatus) {
        CrashlyticsHelper.log("MobileAds initialized"); // Crashlytics Log
    }

    /**
     * Opens the message_us_url string with ACTION_VIEW. When no app can handle the link,
     * ActivityNotFoundException shows the message_us_comment toast; any other failure shows a
     * generic toast. Both failures are recorded through CrashlyticsHelper.
     */
    private void messageUs(View v) {
        String messageUsUrl = getString(R.string.message_us_url);
        CrashlyticsHelper.setKey("message_us_url", messageUsUrl); // Crashlytics Key

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(messageUsUrl));
        try {
            startActivity(intent);
            CrashlyticsHelper.log("Message Us intent started");
        } catch (ActivityNotFoundException e) {
            CrashlyticsHelper.recordException(e); // Crashlytics Exception
            Toast.makeText(this, R.string.message_us_comment, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            CrashlyticsHelper.recordException(e); // Crashlytics Exception
            Toast.makeText(this, "Error opening messenger", Toast.LENGTH_SHORT).show();
        }
    }

    private void rateApp(View v) {
        String appPackageName = getPackageName();
        CrashlyticsHelper.setKey("rate_app_package", appPackageName); // Crashlytics Key
        Uri uri = Uri.parse("market://details?id=" + appPackageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Keeps the store page out of this app's back stack and opens it as a separate document in
        // its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(intent);
            CrashlyticsHelper.log("Rate App intent (Market) started");
        } catch (ActivityNotFoundException e) {
            CrashlyticsHelper.log("Market app not found, trying browser");
            try {
                Intent nextIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName));
                startActivity(nextIntent);
                CrashlyticsHelper.log("Rate App intent (Browser) started");
            } catch (ActivityNotFoundException anfe) {
                CrashlyticsHelper.recordException(anfe); // Crashlytics Exception
                Toast.makeText(this, R.string.rate_app_comment, Toast.LENGTH_SHORT).show();
            } catch (Exception inner_e) {
                CrashlyticsHelper.recordException(inner_e); // Crashlytics Exception
                Toast.makeText(this, "Error opening play store link", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            CrashlyticsHelper.recordException(e); // Crashlytics Exception
            Toast.makeText(this, "Error rating app", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Must run after initUIComponents has set drawerBinding, or the lookups here fail.
     */
    private void setupDrawerActions() {
        drawerBinding.navBookmarks.setOnClickListener(this::openBookmarks);
        drawerBinding.navShare.setOnClickListener(this::shareAppClick);
        drawerBinding.navMessage.setOnClickListener(this::messageUsClick);
        drawerBinding.navRate.setOnClickListener(this::rateAppClick);
        drawerBinding.navPrivacy.setOnClickListener(this::privacyPolicyClick);
        drawerBinding.navExit.setOnClickListener(this::exitAppClick);

        CrashlyticsHelper.log("Drawer actions setup");
    }

    /**
     * Drops fullscreen so the status bar shows, lets the window paint the bar's background and
     * colours it grey_200. Setting system UI visibility to 0 clears any earlier hide or light-bar
     * flags.
     */
    private void setupStatusBar() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.grey_200));
        window.getDecorView().setSystemUiVisibility(0);
    }

    /**
     * The toolbar serves as the action bar with its title text hidden; the separate menu button
     * opens and closes the drawer.
     */
    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        binding.menuButton.setOnClickListener(this::toggleDrawerClick);
    }

    /**
     * Sets up the ViewPager2 and TabLayout using TabLayoutMediator.
     * Links the adapter to the ViewPager2.
     */
    private void setupViewPager() {
        final ViewPager2 viewPager = binding.viewPager;
        final MainPagerAdapter sectionsPagerAdapter = new MainPagerAdapter(this);
        viewPager.setAdapter(sectionsPagerAdapter);
        final TabLayout tabs = binding.tabLayout;
        final TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(
            tabs,
            viewPager,
            this::configureTab
        );

        // Attach the mediator after the adapter is set. attach() links tab selections and page
        // changes both ways, rebuilds the tabs when the adapter data changes and selects the
        // current page's tab.
        tabLayoutMediator.attach();

        // Registered after attach(), so the mediator's own tab-selection listener, which moves the
        // pager, is added before this one.
        TabSelectedListener tabSelectedListener = new TabSelectedListener(this, 0);
        tabs.addOnTabSelectedListener(tabSelectedListener);

        CrashlyticsHelper.log("ViewPager and TabLayout setup complete");
    }

    /**
     * Builds plain text from the share_notebook_app_text string, followed on a new line by the
     * app's Play Store web link, and lets the user pick a target through a chooser. Any failure
     * shows the cannot_share_comment toast.
     */
    private void shareApp(View v) {
        try {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);

            String shareBody = getString(R.string.share_notebook_app_text) + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName();

            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            shareIntent.setType("text/plain");
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share_using)));
            CrashlyticsHelper.log("Share App intent started");
        } catch (Exception e) {
            CrashlyticsHelper.recordException(e); // Crashlytics Exception
            Toast.makeText(this, R.string.cannot_share_comment, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens privacy_policy_url inside the app's WebViewHome screen rather than an external
     * browser, passing the URL under the extra key links.
     */
    private void showPrivacyPolicy(View v) {
        String privacyPolicyUrl = getString(R.string.privacy_policy_url);
        CrashlyticsHelper.setKey("privacy_policy_url", privacyPolicyUrl); // Crashlytics Key
        CrashlyticsHelper.log("Showing Privacy Policy: " + privacyPolicyUrl); // Crashlytics Log
        Intent intent = new Intent(this, WebViewHome.class);
        intent.putExtra("links", privacyPolicyUrl);
        try {
            startActivity(intent);
        } catch (Exception e) {
            CrashlyticsHelper.recordException(e); // Crashlytics Exception
            Toast.makeText(this, "Could not open privacy policy", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Acts on the drawer anchored at the start edge, which is the left edge in left-to-right
     * layouts.
     */
    private void toggleDrawer() {
        boolean isOpen = drawerLayout.isDrawerOpen(Gravity.START);
        if (isOpen) {
            drawerLayout.closeDrawer(Gravity.START);
            CrashlyticsHelper.log("Drawer closed"); // Crashlytics Log
        } else {
            drawerLayout.openDrawer(Gravity.START);
            CrashlyticsHelper.log("Drawer opened"); // Crashlytics Log
        }
    }

    /**
     * Works as a two-step exit. A first press outside a 2000 ms window shows a toast and stamps
     * the time, and a second press inside it runs the default back behaviour. For example, a press
     * at t=10000 sets backPressedTime; a press at 11500 exits because 10000+2000 > 11500, while
     * one at 12500 only shows the toast again and restarts the window. An open drawer is closed
     * instead, and that press does not stamp the time.
     */
    @Override
    public void onBackPressed() {
        CrashlyticsHelper.log("onBackPressed called");
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            CrashlyticsHelper.log("Closing drawer on back press");
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            if (backPressedTime + 2000 > System.currentTimeMillis()) {
                CrashlyticsHelper.log("Exiting app on double back press");
                if (backToast != null) {
                    // Cancels the still-visible toast so it does not stay on screen after the
                    // activity finishes.
                    backToast.cancel();
                }
                super.onBackPressed();
            } else {
                CrashlyticsHelper.log("Showing 'Press back again' toast"); // Crashlytics Log
                backToast = Toast.makeText(this, R.string.press_again_exit, Toast.LENGTH_SHORT); // Use a string resource
                backToast.show();
                backPressedTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Builds ActivityMainBinding by hand. Each required view is looked up in turn while missingId
     * tracks the one being checked, so the first null lookup falls through to the throw with that
     * view's name. Only when all views are found does setup run, and the order matters: binding
     * must exist before initializeAnalytics and initUIComponents, and drawerBinding before
     * setupDrawerActions.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CrashlyticsHelper.log("MainActivity: onCreate started"); // Crashlytics Log

        // Initialize Google Mobile Ads SDK
        MobileAds.initialize(this, MainActivity::logMobileAdsInitialized);

        // Loaded before setupViewPager, because the mediator's attach() calls configureTab right
        // away for the existing pages.
        tabTitles = getResources().getStringArray(R.array.tab_titles);

        // Inflate the main layout and bind its required views
        View rootView = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        // Starts at the first view to be checked; each nested step moves it on before the next
        // lookup.
        int missingId = R.id.drawer_content;
        View drawerContentView = ViewBindings.findChildViewById(rootView, R.id.drawer_content);
        if (drawerContentView != null) {
            DrawerContentBinding drawerContent = DrawerContentBinding.bind(drawerContentView);
            missingId = R.id.menu_button;
            ImageButton menuButton = ViewBindings.findChildViewById(rootView, R.id.menu_button);
            if (menuButton != null) {
                // The root view itself is the DrawerLayout, so the cast throws if the layout's
                // root changes. It is passed twice to the binding constructor.
                DrawerLayout drawer = (DrawerLayout) rootView;
                missingId = R.id.tab_layout;
                TabLayout tabLayout = ViewBindings.findChildViewById(rootView, R.id.tab_layout);
                if (tabLayout != null) {
                    missingId = R.id.toolbar;
                    Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
                    if (toolbar != null) {
                        missingId = R.id.view_pager;
                        ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, R.id.view_pager);
                        if (viewPager != null) {
                            binding = new ActivityMainBinding(drawer, drawerContent, menuButton, drawer, tabLayout, toolbar, viewPager);
                            // Set as the content view only after every required view has been
                            // found.
                            setContentView(drawer);

                            initializeAnalytics();

                            initUIComponents();

                            setupViewPager();

                            setupDrawerActions();

                            // Ask for notification permission if needed (Android 13+)
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                                    && ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
                                    && !shouldShowRequestPermissionRationale(android.Manifest.permission.POST_NOTIFICATIONS)) {
                                // Asked only when not yet granted and no rationale is due, so
                                // after a denial the request is not repeated here.
                                requestPermissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS);
                            }

                            // Subscribes this device to the allDevices messaging topic each time
                            // the activity is created; the outcome goes to
                            // TopicSubscriptionListener.
                            FirebaseMessaging.getInstance().subscribeToTopic("allDevices")
                                    .addOnCompleteListener(new TopicSubscriptionListener(3));

                            // Passes on the intent that launched the activity, such as a tap on a
                            // notification that MyFirebaseMessagingService built with a weblink
                            // extra.
                            NotificationIntentHelper.handleIntent(this, getIntent());

                            CrashlyticsHelper.log("MainActivity: onCreate finished"); // Crashlytics Log
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; getResourceName turns missingId into a readable
        // package:type/name string for the exception message.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CrashlyticsHelper.log("MainActivity: onDestroy"); // Crashlytics Log
        if (backToast != null) {
            backToast.cancel();
        }
        // Releases the reference to the view hierarchy that the binding holds.
        binding = null;
    }

    /**
     * Called when an intent reaches the running activity at the top of its task, as the CLEAR_TOP
     * and SINGLE_TOP notification intents do. setIntent makes later getIntent calls return this
     * intent instead of the launch one. The weblink is stored as a Crashlytics key, written as the
     * text null when the extra exists but holds no string.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent); // Important: update the activity's intent
        CrashlyticsHelper.log("MainActivity: onNewIntent received"); // Crashlytics Log

        if (intent != null && intent.hasExtra("weblink")) {
            String link = intent.getStringExtra("weblink");
            CrashlyticsHelper.setKey("notification_weblink", link != null ? link : "null"); // Crashlytics Key
            CrashlyticsHelper.log("Notification link received: " + link); // Crashlytics Log
        }
        NotificationIntentHelper.handleIntent(this, intent);

        // Each new intent is counted as an app_open with method notification, whether or not it
        // carried a weblink.
        if (firebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString("method", "notification");
            firebaseAnalytics.logEvent("app_open", bundle);
            CrashlyticsHelper.log("Notification opened (handled by Helper)"); // Crashlytics Log
        }
    }

    /**
     * This and onResume only leave lifecycle breadcrumbs in the crash log.
     */
    @Override
    public void onPause() {
        super.onPause();
        CrashlyticsHelper.log("MainActivity: onPause"); // Crashlytics Log
    }

    @Override
    public void onResume() {
        super.onResume();
        CrashlyticsHelper.log("MainActivity: onResume"); // Crashlytics Log
    }
}
