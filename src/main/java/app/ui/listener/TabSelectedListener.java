/*
 * Forwards each tab selection to TabTestActivity's viewPager by the tab's position, so tab order
 * must match page order. Unselecting or reselecting a tab changes nothing.
 */
package app.ui.listener;

import com.app.raine.tangping.activity.TabTestActivity;
import com.google.android.material.tabs.TabLayout;

/**
 * Turns the hot posts pager to the selected tab.
 */
public final class TabSelectedListener implements TabLayout.OnTabSelectedListener {
  public final TabTestActivity activity;
  public final TabTestActivity.PageAdapter adapter;

  public TabSelectedListener(TabTestActivity activity, TabTestActivity.PageAdapter adapter) {
    this.activity = activity;
    this.adapter = adapter;
  }

  @Override
  public void onTabSelected(TabLayout.Tab tab) {
    activity.viewPager.setCurrentItem(tab.getPosition());
  }

  @Override
  public void onTabUnselected(TabLayout.Tab tab) {
  }

  @Override
  public void onTabReselected(TabLayout.Tab tab) {
  }
}
