package app.ui;

import android.view.View;

import com.talrimex.newspapers.MainActivity;

public final class MainActivityClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public MainActivityClickListener(MainActivity mainActivity, int action) {
        this.action = action;
        this.activity = mainActivity;
    }

    // Dispatches to the MainActivity handler selected by action.
    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                MainActivity.onBookmarksClick(activity, v);
                return;
            case 1:
                MainActivity.onShareAppClick(activity, v);
                return;
            case 2:
                MainActivity.onMessageUsClick(activity, v);
                return;
            case 3:
                MainActivity.onRateAppClick(activity, v);
                return;
            case 4:
                MainActivity.onPrivacyPolicyClick(activity, v);
                return;
            case 5:
                MainActivity.onExitAppClick(activity, v);
                return;
            default:
                MainActivity.onToolbarNavigationClick(activity, v);
                return;
        }
    }
}
