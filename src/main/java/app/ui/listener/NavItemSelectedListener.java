/*
 * Maps the three bottom navigation item ids to pages 0, 1 and 2 of MainActivity's viewPager, in
 * the order home, tools, mine.
 */
package app.ui.listener;

import android.view.MenuItem;

import com.app.raine.tangping.R;
import com.app.raine.tangping.activity.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Turns the main pager to the page of the chosen bottom navigation item.
 */
public final class NavItemSelectedListener implements BottomNavigationView.OnNavigationItemSelectedListener {
  public final MainActivity activity;

  public NavItemSelectedListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onNavigationItemSelected(MenuItem item) {
    int id = item.getItemId();
    if (id == R.id.navigation_home) {
      activity.viewPager.setCurrentItem(0);
    } else if (id == R.id.navigation_tools) {
      activity.viewPager.setCurrentItem(1);
    } else if (id == R.id.navigation_mine) {
      activity.viewPager.setCurrentItem(2);
    } else {
      // Returning false for an unknown id tells BottomNavigationView not to mark that item as
      // selected, while true marks the chosen item.
      return false;
    }
    return true;
  }
}
