/*
 * Robolectric tests that drive the main screen as a user would. The first test checks that bottom
 * navigation turns the pager and that each menu row starts its activity. The second checks that
 * each home tab lists only its own category, reloads on pull, opens a post on tap and reports a
 * failed load. Posts come from the seeded cloud, so the expected counts and category ids depend on
 * that seed.
 */
package com.app.raine.tangping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.bmob.v3.Bmob;

import com.app.raine.tangping.activity.*;
import com.app.raine.tangping.bean.Post;

import app.ui.fragment.HomeFragment;
import app.ui.fragment.PostListFragment;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;

import stubs.host.Device;

public class MainScreenTest extends AppTestBase {

  static void pull(SwipeRefreshLayout layout) throws Exception {
    // SwipeRefreshLayout offers no public way to fire its listener. The private mListener field is
    // therefore read by reflection and called directly, after the spinner is turned on as a real
    // pull would.
    Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
    f.setAccessible(true);
    layout.setRefreshing(true);
    ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
  }

  /** Pulls with a wrong app id: the list says the load failed and its spinner stops. */
  static void pullFails(Context context, SwipeRefreshLayout layout) throws Exception {
    // Re-initialising Bmob with a bad id makes the next cloud call fail, which drives the error
    // branch of loadPosts.
    Bmob.initialize(context, "wrong-id");
    pull(layout);
    Device.waitFor(() -> "加载失败: unknown application id".equals(lastToast()));
    assertFalse(layout.isRefreshing());
  }

  static void assertCategory(List<Post> posts, int size, String cateid) {
    // Waits for the asynchronous load to reach the expected size before checking the category of
    // each post.
    Device.waitFor(() -> posts.size() == size);
    for (Post p : posts) {
      assertEquals(cateid, p.getCateid());
    }
  }

  @Test
  public void navigationTurnsThePagerAndMenusOpenTheirScreens() {
    MainActivity a = startApp();
    Class<?>[] tools = {TabTestActivity.class, SearchPostsActivity.class, VideoConverterActivity.class, PostListActivity.class};
    for (int i = 0; i < tools.length; i++) {
      tapRow(a, R.id.navigation_tools, i);
      assertEquals(1, a.viewPager.getCurrentItem());
      Intent started = shadowOf(a).getNextStartedActivity();
      assertEquals(tools[i].getName(), started.getComponent().getClassName());
      // Menu rows start their screens without a category extra, so PostListActivity opened from
      // the menu lists all posts.
      assertNull(started.getStringExtra("INTENT_EXTRA_NAME_CATEID"));
    }
    Class<?>[] mine = {StartPostsActivity.class, PersonalInfoActivity.class};
    for (int i = 0; i < mine.length; i++) {
      tapRow(a, R.id.navigation_mine, i);
      assertEquals(2, a.viewPager.getCurrentItem());
      assertEquals(mine[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
    a.navView.setSelectedItemId(R.id.navigation_home);
    assertEquals(0, a.viewPager.getCurrentItem());
  }

  @Test
  public void homeTabsListTheirCategoryRefreshAndOpenPosts() throws Exception {
    MainActivity a = startApp();
    // ViewPager2's FragmentStateAdapter tags each page "f" plus its item id, so "f0" finds the
    // home page.
    HomeFragment home = (HomeFragment) a.getSupportFragmentManager().findFragmentByTag("f0");
    String[] names = {"线报", "优惠券", "活动"};
    int[] sizes = {6, 5, 5};
    assertEquals(3, home.tabLayout.getTabCount());
    for (int i = 0; i < 3; i++) {
      assertEquals(names[i], home.tabLayout.getTabAt(i).getText().toString());
      home.tabLayout.getTabAt(i).select();
      idle();
      assertEquals(i, home.viewPager.getCurrentItem());
      // The tag follows the android:switcher:<pager id>:<position> form that FragmentPagerAdapter
      // uses, which lets the test reach each tab's PostListFragment.
      PostListFragment page = (PostListFragment) home.getChildFragmentManager()
          .findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i);
      // Tab i lists category i+1; for example, the third tab, 活动, expects five posts of cateid
      // "3".
      assertCategory(page.posts, sizes[i], String.valueOf(i + 1));
    }
    PostListFragment page = (PostListFragment) home.getChildFragmentManager()
        .findFragmentByTag("android:switcher:" + R.id.view_pager + ":2");
    // Clearing the list first proves that the five posts checked afterwards come from the refresh
    // and not from the earlier load.
    page.posts.clear();
    pull(page.refreshLayout);
    assertCategory(page.posts, 5, "3");
    assertFalse(page.refreshLayout.isRefreshing());

    Post first = page.posts.get(0);
    page.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
    Intent open = shadowOf(a).getNextStartedActivity();
    assertEquals(NativeViewActivity.class.getName(), open.getComponent().getClassName());
    // The two posts are compared by objectId because Post defines no equals.
    assertEquals(first.getObjectId(), ((Post) open.getSerializableExtra("INTENT_EXTRA_NAME_POST")).getObjectId());

    // This check runs last because it leaves Bmob initialised with a wrong id.
    pullFails(a, page.refreshLayout);
  }
}
