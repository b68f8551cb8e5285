/*
 * Gives a ViewPager one PostListFragment for each PostTab, titled with the tab's name. The PostTab
 * is handed to the fragment in its arguments Bundle under the key "object".
 */
package app.ui.list;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.app.raine.tangping.bean.PostTab;

import androidx.fragment.app.FragmentPagerAdapter;

import app.ui.fragment.PostListFragment;

import java.util.List;

public class PostTabPagerAdapter extends FragmentPagerAdapter {

    public List<PostTab> tabs;

    public PostTabPagerAdapter(FragmentManager fm, List<PostTab> tabs) {
        // With this behavior the fragments get setUserVisibleHint calls as pages are shown or
        // hidden, instead of lifecycle limits on the page that is not current.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTabName();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when no fragment exists yet for a position, so
        // each tab's fragment is built once and then reused.
        Fragment fragment = new PostListFragment();
        Bundle bundle = new Bundle();
        // Passing the tab through arguments, not a field, lets it come back when the fragment is
        // recreated.
        bundle.putParcelable("object", tabs.get(position));
        fragment.setArguments(bundle);
        return fragment;
    }
}
