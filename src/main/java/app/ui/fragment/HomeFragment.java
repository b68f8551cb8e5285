/*
 * Builds the home page from two string arrays read in parallel, where each index becomes a PostTab
 * holding a tab title and a category id. PostTabPagerAdapter turns that list into pages on the
 * child fragment manager. The TabLayout is then tied to the ViewPager, so the tabs and the pages
 * move together.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.raine.tangping.R;
import com.app.raine.tangping.bean.PostTab;
import com.google.android.material.tabs.TabLayout;

import app.ui.list.PostTabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Home page: one post list tab per category named in the post_tab_names and post_tab_cateids arrays.
 */
public class HomeFragment extends Fragment {
  public TabLayout tabLayout;
  public ViewPager viewPager;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_home, container, false);
    // Names and cateids are read in parallel by index.
    String[] names = getResources().getStringArray(R.array.post_tab_names);
    String[] cateids = getResources().getStringArray(R.array.post_tab_cateids);
    List<PostTab> tabs = new ArrayList<>();
    for (int i = 0; i < names.length; i++) {
      // The loop runs over names.length, so a cateids array shorter than names throws
      // ArrayIndexOutOfBoundsException, and any extra cateids are ignored.
      tabs.add(new PostTab(names[i], cateids[i]));
    }
    tabLayout = view.findViewById(R.id.tab_layout);
    viewPager = view.findViewById(R.id.view_pager);
    // The child fragment manager is used because the pages are nested inside this fragment rather
    // than the activity.
    viewPager.setAdapter(new PostTabPagerAdapter(getChildFragmentManager(), tabs));
    tabLayout.setupWithViewPager(viewPager);
    return view;
  }
}
