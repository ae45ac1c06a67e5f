/*
 * Tests MainActivity launched by an intent. launch runs setup and then advances the main looper by
 * one second so that delayed posts run. settle idles on both sides of computeScroll so the
 * drawer's slide reaches its end. click clears the recorded started activities, asserts the view
 * handled the click and returns the intent it started, or null. The tests cover the tabs and pager
 * following each other, the drawer button, each drawer action's intent, the fallbacks when no app
 * handles an intent, the back-press rules, the weblink extra and the notification permission
 * request.
 */
package com.talrimex.newspapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.talrimex.newspapers.fragments.EnglishFragment;
import com.talrimex.newspapers.fragments.HomeFragment;
import com.talrimex.newspapers.fragments.MixedFragment;
import com.talrimex.newspapers.webview.WebViewHome;
import com.talrimex.newspapers.webview.WebViewNotification;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1, 2, 6, 7 and the notification tap of job 8: the main screen as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity launch(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private MainActivity launch() {
        return launch(new Intent(app, MainActivity.class));
    }

    private static void idle() {
        // idleFor runs the tasks due within the next second of the virtual clock and moves that
        // clock forward; tasks delayed further stay queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Lets the drawer's slide run to its end, as the frames after it would. */
    private static void settle(DrawerLayout drawer) {
        idle();
        drawer.computeScroll();
        idle();
    }

    private Intent click(MainActivity activity, int id) {
        // Clearing first means a click that starts nothing yields null rather than an intent left
        // over from the launch or an earlier click.
        shadowOf(app).clearNextStartedActivities();
        // performClick returns true only when a click listener is attached, so a view with no
        // handler fails here.
        assertTrue(activity.findViewById(id).performClick());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void tabTapMovesPagerAndSwipeMovesTab() {
        MainActivity activity = launch();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        ViewPager2 pager = activity.findViewById(R.id.view_pager);
        assertEquals(4, tabs.getTabCount());
        String[] titles = {"Home", "English", "Local", "Mixed"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], ((TextView) tabs.getTabAt(i).getCustomView()).getText().toString());
        }
        // ViewPager2's FragmentStateAdapter tags each page's fragment "f" plus its item id, which
        // by default is its position, so "f0" is page 0.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("f0") instanceof HomeFragment);

        // Clicks the tab's own view, as a finger would, instead of selecting the tab in code.
        tabs.getTabAt(1).view.performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("f1") instanceof EnglishFragment);

        // A swipe ends in the same page change callback as this; the tab follows it.
        pager.setCurrentItem(3);
        idle();
        assertEquals(3, tabs.getSelectedTabPosition());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("f3") instanceof MixedFragment);
    }

    @Test
    public void menuButtonOpensAndClosesDrawer() {
        MainActivity activity = launch();
        // The drawer is found as the parent of its content view.
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_content).getParent();
        activity.findViewById(R.id.menu_button).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        activity.findViewById(R.id.menu_button).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void drawerActionsStartTheirIntents() {
        MainActivity activity = launch();
        assertEquals(BookmarksActivity.class.getName(),
                click(activity, R.id.nav_bookmarks).getComponent().getClassName());

        // The share action sends a chooser; the intent it wraps comes back as the EXTRA_INTENT
        // parcelable and carries the share text plus the store link.
        Intent chooser = click(activity, R.id.nav_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.share_notebook_app_text)
                        + "\nhttps://play.google.com/store/apps/details?id=com.talrimex.newspapers",
                share.getStringExtra(Intent.EXTRA_TEXT));

        Intent message = click(activity, R.id.nav_message);
        assertEquals(Intent.ACTION_VIEW, message.getAction());
        assertEquals(activity.getString(R.string.message_us_url), message.getDataString());

        // With no check on handlers, the rate action targets the store's market: URI; the next
        // test covers its web fallback.
        assertEquals("market://details?id=com.talrimex.newspapers",
                click(activity, R.id.nav_rate).getDataString());

        Intent privacy = click(activity, R.id.nav_privacy);
        assertEquals(WebViewHome.class.getName(), privacy.getComponent().getClassName());
        assertEquals(activity.getString(R.string.privacy_policy_url), privacy.getStringExtra("links"));

        // Exit starts nothing, so only the finishing state is checked.
        click(activity, R.id.nav_exit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutHandlersMessageUsToastsAndRateFallsBackToWebStore() {
        MainActivity activity = launch();
        // With checkActivities(true), starting an intent that nothing resolves throws as on a
        // device; the test expects message-us then to start nothing and to toast its comment
        // instead.
        shadowOf(app).checkActivities(true);
        assertNull(click(activity, R.id.nav_message));
        assertEquals(activity.getString(R.string.message_us_comment), ShadowToast.getTextOfLatestToast());

        String store = "http://play.google.com/store/apps/details?id=com.talrimex.newspapers";
        // A browser is registered only for the http store link, so the market: intent still fails
        // and the rate action must fall back to this link.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(app.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(store)), browser);
        assertEquals(store, click(activity, R.id.nav_rate).getDataString());
    }

    @Test
    public void backClosesDrawerElseNeedsSecondPressWithinTwoSeconds() {
        MainActivity activity = launch();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_content).getParent();
        // Passing false opens the drawer without animation, so it is open at once.
        drawer.openDrawer(Gravity.START, false);
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // Closing the drawer consumes the press, so no exit toast appears.
        assertNull(ShadowToast.getLatestToast());

        // With the drawer closed, the first press only toasts. The second press follows with no
        // idle in between, so the virtual clock has not moved and it falls inside the two-second
        // window.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.press_again_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launchWithWeblinkOpensNotificationPage() {
        String link = "https://example.com/story";
        // Because launch idles after setup, the page started for the weblink extra is already
        // recorded; the link is passed on as "url".
        Intent page = shadowOf(launch(new Intent(app, MainActivity.class).putExtra("weblink", link)))
                .getNextStartedActivity();
        assertEquals(WebViewNotification.class.getName(), page.getComponent().getClassName());
        assertEquals(link, page.getStringExtra("url"));
    }

    @Test
    public void notificationPermissionIsRequestedOnlyWhenNotGranted() {
        // Robolectric holds no permission until granted, so the first launch asks for
        // POST_NOTIFICATIONS.
        String[] asked = shadowOf(launch()).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, asked[0]);

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Once the permission is granted, a new activity asks nothing and no request is recorded.
        assertNull(shadowOf(launch()).getLastRequestedPermission());
    }
}
