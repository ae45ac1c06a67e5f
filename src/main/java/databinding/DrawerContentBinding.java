/*
 * Looks up the six navigation TextViews under a given drawer root once, when binding, and keeps
 * them in final fields. The constructor is private, so bind is the only way to get an instance.
 * Any entry that findViewById cannot find aborts the binding with a NullPointerException.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import com.talrimex.newspapers.R;

/**
 * View binding of layout drawer_content: its root and the six navigation entries.
 */
public final class DrawerContentBinding {
    public final View rootView;
    public final TextView navBookmarks;
    public final TextView navShare;
    public final TextView navMessage;
    public final TextView navRate;
    public final TextView navPrivacy;
    public final TextView navExit;

    private DrawerContentBinding(View rootView) {
        this.rootView = rootView;
        navBookmarks = require(rootView, R.id.nav_bookmarks);
        navShare = require(rootView, R.id.nav_share);
        navMessage = require(rootView, R.id.nav_message);
        navRate = require(rootView, R.id.nav_rate);
        navPrivacy = require(rootView, R.id.nav_privacy);
        navExit = require(rootView, R.id.nav_exit);
    }

    /**
     * Binds the drawer content whose root is rootView. A missing entry throws, naming its id.
     */
    public static DrawerContentBinding bind(View rootView) {
        return new DrawerContentBinding(rootView);
    }

    /**
     * The resource name is looked up only on failure. The message then reads, for example,
     * "Missing required view with ID: <package>:id/nav_share" rather than a bare integer.
     */
    private static TextView require(View rootView, int id) {
        TextView view = rootView.findViewById(id);
        if (view == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return view;
    }
}
