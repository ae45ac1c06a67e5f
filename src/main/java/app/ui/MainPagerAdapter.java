package app.ui;

import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.talrimex.newspapers.MainActivity;

public final class MainPagerAdapter extends FragmentStateAdapter {
    public MainPagerAdapter(MainActivity activity) {
        super(activity);
    }

    @Override
    public final int getItemCount() {
        return 4;
    }
}
