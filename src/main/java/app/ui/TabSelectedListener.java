package app.ui;

import android.view.KeyEvent;

import androidx.viewpager2.widget.ViewPager2;

import com.talrimex.newspapers.MainActivity;
import com.talrimex.newspapers.utils.CrashlyticsHelper;

import tabs.TabEntry;
import tabs.TabSelectionListener;

public final class TabSelectedListener implements TabSelectionListener {
    public final int action;
    public final KeyEvent.Callback target;

    public TabSelectedListener(KeyEvent.Callback target, int action) {
        this.action = action;
        this.target = target;
    }

    // action 0 logs the selected tab; anything else moves the pager to it.
    @Override
    public final void onSelected(TabEntry tab) {
        switch (this.action) {
            case 0:
                int position = tab.position;
                CrashlyticsHelper.setKey("current_tab_index", position);
                MainActivity activity = (MainActivity) this.target;
                if (activity.tabTitles != null && position >= 0 && position < activity.tabTitles.length) {
                    String tabName = activity.tabTitles[position];
                    CrashlyticsHelper.log("Tab selected: " + tabName + " (Pos: " + position + ")");
                    CrashlyticsHelper.setKey("current_tab_name", tabName);
                    return;
                }
                CrashlyticsHelper.log("Tab selected: Position " + position);
                return;
            default:
                int position2 = tab.position;
                ViewPager2 viewPager = (ViewPager2) this.target;
                Object ignored = viewPager.n.b;
                viewPager.b(position2);
                return;
        }
    }
}
