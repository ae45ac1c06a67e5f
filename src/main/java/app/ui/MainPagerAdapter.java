/*
 * Supplies ViewPager2 with four fragment pages, building a new fragment whenever the pager asks
 * for one.
 */
package app.ui;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.talrimex.newspapers.MainActivity;
import com.talrimex.newspapers.fragments.EnglishFragment;
import com.talrimex.newspapers.fragments.HomeFragment;
import com.talrimex.newspapers.fragments.LocalFragment;
import com.talrimex.newspapers.fragments.MixedFragment;

public final class MainPagerAdapter extends FragmentStateAdapter {
    public MainPagerAdapter(MainActivity activity) {
        super(activity);
    }

    @Override
    public final int getItemCount() {
        // Must match the number of pages createFragment can build; positions 0 through 3 are
        // requested.
        return 4;
    }

    // One page for each R.array.tab_titles entry, in the same order.
    @Override
    public final Fragment createFragment(int position) {
        // Position 0 falls into the default branch, as would any out-of-range position, so both
        // get a HomeFragment.
        switch (position) {
            case 1:
                return new EnglishFragment();
            case 2:
                return new LocalFragment();
            case 3:
                return new MixedFragment();
            default:
                return new HomeFragment();
        }
    }
}
