/*
 * Checks the hot tabs screen. Each of its two tabs lists the posts of one category: tab i shows
 * category i + 1, with 6 and 5 posts. Without init data, the screen shows only the title and the
 * back button.
 */
package com.app.raine.tangping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.raine.tangping.activity.MainActivity;
import com.app.raine.tangping.activity.TabTestActivity;

import app.ui.fragment.PostListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.host.Device;

public class TabTestActivityTest extends AppTestBase {

  @Test
  public void hotTabsListTheirCategoriesAndBackCloses() {
    MainActivity main = startApp();
    TabTestActivity hot = openRow(main, R.id.navigation_tools, 0, TabTestActivity.class);
    TabTestActivity.PageAdapter pages = (TabTestActivity.PageAdapter) hot.viewPager.getAdapter();
    String[] names = {"热门线报", "热门优惠券"};
    int[] sizes = {6, 5};
    assertEquals(2, hot.tabLayout.getTabCount());
    // Goes from the last tab to the first, so selecting tab 0 is a real switch back rather than
    // the starting state.
    for (int i = 1; i >= 0; i--) {
      assertEquals(names[i], hot.tabLayout.getTabAt(i).getText().toString());
      hot.tabLayout.getTabAt(i).select();
      idle();
      assertEquals(i, hot.viewPager.getCurrentItem());
      MainScreenTest.assertCategory(((PostListFragment) pages.fragments.get(i)).posts, sizes[i], String.valueOf(i + 1));
    }
    hot.findViewById(R.id.btn_back).performClick();
    assertTrue(hot.isFinishing());
  }

  @Test
  public void withoutInitDataOnlyTitleAndBackShow() {
    TabTestActivity hot = Robolectric.buildActivity(TabTestActivity.class).setup().get();
    // Without startApp there is no init data, so the window's only text is the title and no tabs
    // are created.
    assertEquals("热门线报\n", Device.texts(hot.getWindow().getDecorView()));
    assertEquals(0, hot.<com.google.android.material.tabs.TabLayout>findViewById(R.id.tab_main).getTabCount());
    assertTrue(hot.findViewById(R.id.btn_back).isShown());
  }
}
