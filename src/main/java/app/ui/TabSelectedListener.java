/*
 * Tab selection listener used in two modes chosen by an action code. Mode 0 records the selected
 * tab in Crashlytics keys and logs, and any other mode moves a ViewPager2 to the selected tab.
 */
package app.ui;

import android.view.KeyEvent;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.talrimex.newspapers.MainActivity;
import com.talrimex.newspapers.utils.CrashlyticsHelper;

public final class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final int action;
    /**
     * Typed as KeyEvent.Callback because both Activity and View implement it, so one field can
     * hold either the MainActivity or the ViewPager2.
     */
    public final KeyEvent.Callback target;

    public TabSelectedListener(KeyEvent.Callback target, int action) {
        this.action = action;
        this.target = target;
    }

    // action 0 logs the selected tab; anything else moves the pager to it.
    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        switch (this.action) {
            case 0:
                int position = tab.getPosition();
                CrashlyticsHelper.setKey("current_tab_index", position);
                MainActivity activity = (MainActivity) this.target;
                // The name is logged only when the title array exists and covers the position. For
                // example, position 5 with four titles logs "Tab selected: Position 5", and
                // current_tab_name is not set on that path.
                if (activity.tabTitles != null && position >= 0 && position < activity.tabTitles.length) {
                    String tabName = activity.tabTitles[position];
                    CrashlyticsHelper.log("Tab selected: " + tabName + " (Pos: " + position + ")");
                    CrashlyticsHelper.setKey("current_tab_name", tabName);
                    return;
                }
                CrashlyticsHelper.log("Tab selected: Position " + position);
                return;
            default:
                int position2 = tab.getPosition();
                ViewPager2 viewPager = (ViewPager2) this.target;
                // With no smooth-scroll argument, ViewPager2 animates the move to the page with
                // the same index as the tab.
                viewPager.setCurrentItem(position2);
                return;
        }
    }

    /**
     * Unselect and reselect events are ignored in both modes.
     */
    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
