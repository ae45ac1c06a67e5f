/*
 * Single click listener class for MainActivity's buttons, where the action code chosen at
 * construction selects which activity handler to run.
 */
package app.ui;

import android.view.View;

import com.talrimex.newspapers.MainActivity;

public final class MainActivityClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;

    /**
     * The arguments come as activity then action, the reverse of the action-first order used by
     * the other listeners in this package.
     */
    public MainActivityClickListener(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    // Dispatches to the MainActivity handler selected by action.
    @Override
    public final void onClick(View v) {
        // Codes 0 to 5 map to bookmarks, share, message, rate, privacy policy and exit; any other
        // value, including negatives, toggles the drawer.
        switch (this.action) {
            case 0:
                activity.openBookmarks(v);
                return;
            case 1:
                activity.shareAppClick(v);
                return;
            case 2:
                activity.messageUsClick(v);
                return;
            case 3:
                activity.rateAppClick(v);
                return;
            case 4:
                activity.privacyPolicyClick(v);
                return;
            case 5:
                activity.exitAppClick(v);
                return;
            default:
                activity.toggleDrawerClick(v);
                return;
        }
    }
}
