/*
 * Tests the newspaper buttons of the four pager tabs through one MainActivity per test, built on
 * first use by showTab. showTab moves the pager without animation, idles the looper and drains the
 * activities already recorded, then returns the tab's fragment by its "f" tag. tap clicks a button
 * in a fragment's view and returns the next started activity, or null. The first test opens one
 * paper per tab; the second follows the interstitial flow of InterstitialAdManager over the count
 * of valid taps.
 */
package com.talrimex.newspapers.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager2.widget.ViewPager2;

import app.ads.InterstitialAdManager;
import app.ui.BookmarkItemClickListener;

import com.talrimex.newspapers.MainActivity;
import com.talrimex.newspapers.R;
import com.talrimex.newspapers.webview.WebViewEnglish;
import com.talrimex.newspapers.webview.WebViewHome;
import com.talrimex.newspapers.webview.WebViewLocal;
import com.talrimex.newspapers.webview.WebViewMixed;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Job 3: the newspaper buttons of the four tabs, as MainActivity's pager shows them. */
@RunWith(RobolectricTestRunner.class)
public class NewspaperTabsTest {
    private static final String KALBELA = "https://www.kalbela.com/";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null until showTab first builds it; later calls in the same test reuse it.
     */
    private MainActivity activity;

    private BaseFragment showTab(int position) {
        if (activity == null) {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        ViewPager2 pager = activity.findViewById(R.id.view_pager);
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Drains every recorded start so that intents from bringing up the activity and its pages
        // are not taken as a tap's result.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // Only what the taps start is checked.
        }
        return (BaseFragment) activity.getSupportFragmentManager().findFragmentByTag("f" + position);
    }

    private Intent tap(BaseFragment tab, int buttonId) {
        assertTrue(tab.requireView().findViewById(buttonId).performClick());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aButtonOfEachTabOpensItsPaperInThatTabsWebScreen() {
        // Each row holds the expected fragment class, a button id, the web screen class and the
        // URL; the loop relies on showTab(i) giving the tab at pager position i.
        Object[][] tabs = {
                {HomeFragment.class, R.id.jugantor, WebViewHome.class, "https://www.jugantor.com/"},
                {EnglishFragment.class, R.id.bbc_news, WebViewEnglish.class, "https://www.bbc.com/news"},
                {LocalFragment.class, 2131296777, WebViewLocal.class, "https://www.livenarayanganj.com/"},
                {MixedFragment.class, 2131296406, WebViewMixed.class, "https://www.bdjobs.com/"}};
        for (int i = 0; i < tabs.length; i++) {
            BaseFragment tab = showTab(i);
            assertEquals(tabs[i][0], tab.getClass());
            Intent opened = tap(tab, (Integer) tabs[i][1]);
            assertEquals(((Class<?>) tabs[i][2]).getName(), opened.getComponent().getClassName());
            assertEquals(tabs[i][3], opened.getStringExtra("links"));
        }
    }

    @Test
    public void everyThirdValidTapShowsTheLoadingDialogThenALoadedAdThenThePage() {
        BaseFragment home = showTab(0);
        // Reads the fragment's private ad manager, which must already hold a loaded ad.
        InterstitialAdManager ads = ReflectionHelpers.getField(home, "adSetupNew");
        assertTrue(ads.isAdLoaded());

        // An empty URL only shows the toast: no page, and the tap is not counted.
        new BookmarkItemClickListener(2, home, new BaseFragment.Newspaper(R.id.jugantor, ""))
                .onClick(home.requireView().findViewById(R.id.jugantor));
        assertEquals(app.getString(R.string.invalid_link), ShadowToast.getTextOfLatestToast());
        // The listener is built by hand, so this checks only that the empty URL started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        // The empty tap does not count, so these are valid taps one and two, each opening its page
        // at once. Tap three, on kalbela, starts nothing while an ad is loaded and shows the
        // loading dialog.
        assertNotNull(tap(home, R.id.jugantor));
        assertNotNull(tap(home, R.id.jugantor));
        assertNull(tap(home, R.id.kalbela));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // After 999 ms the delay has not run out, so no page has started and the ad is still
        // loaded; the next millisecond completes a 1000 ms delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(ads.isAdLoaded());

        // After the delay the ad shows; its dismissal closes the dialog and opens the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ads.isAdLoaded());
        assertFalse(dialog.isShowing());
        assertEquals(KALBELA, shadowOf(app).getNextStartedActivity().getStringExtra("links"));

        // The next third tap finds no ad: the page opens at once and a new ad is loaded.
        assertNotNull(tap(home, R.id.jugantor));
        assertNotNull(tap(home, R.id.jugantor));
        assertEquals(KALBELA, tap(home, R.id.kalbela).getStringExtra("links"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Idling lets the new load that followed the direct open finish, so an ad is loaded again.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ads.isAdLoaded());
    }
}
