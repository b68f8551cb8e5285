/*
 * Covers PostListActivity in three ways: as the fourth tools-tab row listing all 16 posts, as a
 * single category chosen by the INTENT_EXTRA_NAME_CATEID extra, and when app startup has not run.
 */
package com.app.raine.tangping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.bmob.v3.Bmob;

import com.app.raine.tangping.activity.MainActivity;
import com.app.raine.tangping.activity.PostListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.host.Device;

public class PostListActivityTest extends AppTestBase {

  @Test
  public void menuListsAllPostsAndRefreshes() throws Exception {
    MainActivity main = startApp();
    PostListActivity list = openRow(main, R.id.navigation_tools, 3, PostListActivity.class);
    Device.waitFor(() -> list.posts.size() == 16);
    // The list is cleared first, so getting 16 posts back proves the pull-to-refresh reloaded
    // them; the spinner must also stop.
    list.posts.clear();
    MainScreenTest.pull(list.refreshLayout);
    Device.waitFor(() -> list.posts.size() == 16);
    assertFalse(list.refreshLayout.isRefreshing());

    // A failed refresh keeps the 16 posts already shown.
    MainScreenTest.pullFails(list, list.refreshLayout);
    assertEquals(16, list.posts.size());
  }

  @Test
  public void cateidListsThatCategory() {
    MainActivity main = startApp();
    Intent intent = new Intent(main, PostListActivity.class).putExtra("INTENT_EXTRA_NAME_CATEID", "2");
    PostListActivity list = Robolectric.buildActivity(PostListActivity.class, intent).setup().get();
    MainScreenTest.assertCategory(list.posts, 5, "2");
  }

  @Test
  public void uninitialisedAppToastsAndFinishesWithoutRequest() throws Exception {
    // The SDK is initialised, but startApp is not called, so the app's own init data is missing.
    // The activity must toast the init failure and finish.
    Bmob.initialize(RuntimeEnvironment.getApplication(), "3f9c2a7e5d1b4c8a9e6f0b2d7a1c5e84");
    PostListActivity list = Robolectric.buildActivity(PostListActivity.class).setup().get();
    assertEquals(list.getString(R.string.text_app_init_fail), lastToast());
    assertTrue(list.isFinishing());
    // The pause and idle give any request that was started time to be delivered to the main
    // looper, so an empty list proves no request was made.
    Thread.sleep(500);
    idle();
    assertTrue(list.posts.isEmpty());
  }
}
