/*
 * Holds the main screen's views as final fields: the drawer root, the nested drawer content
 * binding, the menu button, the tabs, the toolbar and the pager.
 */
package databinding;

import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/**
 * View binding of layout activity_main. MainActivity looks the views up itself and hands them in.
 */
public final class ActivityMainBinding {
    public final DrawerLayout rootView;
    public final DrawerContentBinding drawerContent;
    public final ImageButton menuButton;
    public final DrawerLayout drawerLayout;
    public final TabLayout tabLayout;
    public final Toolbar toolbar;
    public final ViewPager2 viewPager;

    /**
     * Each argument is stored as given, with no checks, so a null argument leaves its field null
     * and fails only when that field is later used.
     */
    public ActivityMainBinding(DrawerLayout rootView, DrawerContentBinding drawerContent,
            ImageButton menuButton, DrawerLayout drawerLayout, TabLayout tabLayout, Toolbar toolbar,
            ViewPager2 viewPager) {
        this.rootView = rootView;
        this.drawerContent = drawerContent;
        this.menuButton = menuButton;
        this.drawerLayout = drawerLayout;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }
}
