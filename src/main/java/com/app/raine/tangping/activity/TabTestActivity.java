/*
 * Builds a tabbed pager of hot-post lists from the tab descriptors held in the stored init data,
 * creating one HotPostFragment per descriptor and handing it that descriptor as a serialized
 * argument. The TabLayout is bound to the ViewPager while the adapter is still empty, then the
 * adapter's lists are filled and a change notification refreshes both pager and tabs. A
 * TabSelectedListener is given the activity and the adapter. When no init data is stored, only the
 * back button and title are set up.
 */
package com.app.raine.tangping.activity;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.app.raine.tangping.R;
import com.app.raine.tangping.bean.AppInitData;
import com.app.raine.tangping.bean.HotPostTab;
import com.google.android.material.tabs.TabLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ui.listener.FinishTabTestClickListener;
import app.ui.listener.TabSelectedListener;
import app.ui.fragment.HotPostFragment;
import app.ui.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class TabTestActivity extends AppCompatActivity {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public AppPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        prefs = AppPreferences.getInstance(this);

        ImageButton backBtn = findViewById(R.id.btn_back);
        backBtn.setOnClickListener(new FinishTabTestClickListener(this));

        TextView title = findViewById(R.id.tv_title);
        title.setText("热门线报");
        AppInitData appInitData = prefs.getAppInitData();

        if (appInitData != null) {

            HotPostTab[] hotPostTabs = appInitData.getHotPostTabs();

            viewPager = findViewById(R.id.viewpager_main);
            tabLayout = findViewById(R.id.tab_main);

            // Set the view pager adapter
            PageAdapter testAdapter = new PageAdapter(getSupportFragmentManager());
            viewPager.setAdapter(testAdapter);

            // Setup tab layout
            tabLayout.setupWithViewPager(viewPager);

            // Each pass appends to fragments and titles in step, so a page's position indexes both
            // its fragment and its tab name.
            for (HotPostTab hotPostTab : hotPostTabs) {
                Fragment postFragment = new HotPostFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("hot_post_tab", hotPostTab);
                postFragment.setArguments(bundle);
                String tabName = hotPostTab.getName();
                testAdapter.fragments.add(postFragment);
                testAdapter.titles.add(tabName);
            }

            // The adapter was attached before any pages were added, so without this notification
            // the pager and the tabs built from it would keep showing zero pages.
            testAdapter.notifyDataSetChanged();
            TabSelectedListener selectedListener = new TabSelectedListener(this, testAdapter);
            // Register the tab selection listener only once
            tabLayout.addOnTabSelectedListener(selectedListener);
        }
    }

    /**
     * Serves pages from two parallel lists; getCount uses only the fragments list, so titles must
     * hold at least as many entries or getPageTitle would fail.
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page's fragment reach the
     * resumed state.
     */
    public static class PageAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public PageAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

}
