/*
 * Supplies a ViewPager2 with three pages: a HomeFragment first, then two MenuFragments built for
 * styles 0 and 1. The FragmentStateAdapter base creates and restores the page fragments as the
 * user swipes.
 */
package app.ui.list;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.ui.fragment.HomeFragment;
import app.ui.fragment.MenuFragment;

public class PostTabFragmentAdapter extends FragmentStateAdapter {


    public PostTabFragmentAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Page 0 is home; pages 1 and 2 are the menus of styles 0 and 1.
        return position == 0 ? new HomeFragment() : MenuFragment.newInstance(position - 1);
    }

    @Override
    public int getItemCount() {
        // This must match the positions that createFragment maps. A fourth page would become
        // MenuFragment.newInstance(3).
        return 3;
    }
}
