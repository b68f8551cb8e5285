/*
 * Covers keyword search with paging, scroll-to-top and opening results, and a favourites list
 * filtered to this device. Search results come in pages; scrolling to the bottom loads the next
 * page while hasMore is true. The loading, page and hasMore fields of SearchPostsActivity are read
 * directly. The favourites test stores one favourite through the detail screen and another for a
 * different device id through the cloud function. It then expects only its own favourite to be
 * listed.
 */
package com.app.raine.tangping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bmob.v3.AsyncCustomEndpoints;
import cn.bmob.v3.Bmob;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CloudCodeListener;

import com.app.raine.tangping.activity.MainActivity;
import com.app.raine.tangping.activity.NativeViewActivity;
import com.app.raine.tangping.activity.SearchPostsActivity;
import com.app.raine.tangping.activity.StartPostsActivity;


import org.json.JSONObject;
import org.junit.Test;

import stubs.host.Device;

public class SearchAndFavouritesTest extends AppTestBase {

  /**
   * Idles first so the adapter's new rows are laid out before the holder lookup.
   */
  static void tap(RecyclerView list, int row) {
    idle();
    list.findViewHolderForAdapterPosition(row).itemView.performClick();
  }

  static void search(SearchPostsActivity s, String keyword) {
    s.searchInput.setText(keyword);
    s.findViewById(R.id.btn_search).performClick();
  }

  @Test
  public void searchPagesScrollsAndOpensResults() {
    SearchPostsActivity s = openRow(startApp(), R.id.navigation_tools, 1, SearchPostsActivity.class);
    // A blank keyword is rejected with a toast, and neither loading nor the progress dialog
    // starts.
    search(s, "  ");
    assertEquals("请输入搜索关键词", lastToast());
    assertFalse(s.loading || s.progressDialog.isShowing());

    InputMethodManager imm = (InputMethodManager) s.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(s.searchInput, 0);
    search(s, "京东");
    // Starting a search hides the soft keyboard.
    assertFalse(shadowOf(imm).isSoftInputVisible());
    // The first page holds 10 results and more are available.
    Device.waitFor(() -> s.posts.size() == 10 && !s.loading);
    assertTrue(s.hasMore);
    assertFalse(s.progressDialog.isShowing());
    RecyclerView list = s.recyclerView;
    idle();
    list.scrollBy(0, 100000);
    // Scrolling to the bottom loads the second page, two more results, after which hasMore is
    // false.
    Device.waitFor(() -> s.posts.size() == 12 && !s.loading);
    assertFalse(s.hasMore);
    idle();
    list.scrollBy(0, 100000);
    // Once hasMore is false, scrolling to the end starts no load and the page stays at 2.
    assertFalse(s.loading);
    assertEquals(2, s.page);

    s.findViewById(R.id.fab_top).performClick();
    idle();
    assertFalse(list.canScrollVertically(-1));

    search(s, "京东");
    // A new search resets paging to page 1 straight away.
    assertEquals(1, s.page);
    Device.waitFor(() -> s.posts.size() == 10 && !s.loading);
    tap(list, 1);
    assertEquals(s.posts.get(1).getTitle(), follow(s, NativeViewActivity.class).post.getTitle());
    search(s, "没有这个词");
    Device.waitFor(() -> !s.loading);
    idle();
    assertEquals(0, list.getChildCount());
    assertFalse(s.hasMore);

    // Bmob.appId is static. A wrong id makes the server reject the call with the error shown in
    // the load-failure toast, so the valid id is set back before the test goes on.
    Bmob.initialize(s, "wrong-id");
    search(s, "京东");
    Device.waitFor(() -> "加载失败: unknown application id".equals(lastToast()));
    Bmob.initialize(s, "3f9c2a7e5d1b4c8a9e6f0b2d7a1c5e84");
    s.findViewById(R.id.btn_back).performClick();
    assertTrue(s.isFinishing());
  }

  @Test
  public void favouritesListOnlyThisDevicesPosts() throws Exception {
    MainActivity main = startApp();
    SearchPostsActivity s = openRow(main, R.id.navigation_tools, 1, SearchPostsActivity.class);
    search(s, "京东");
    Device.waitFor(() -> s.posts.size() == 10);
    tap(s.recyclerView, 0);
    NativeViewActivity detail = follow(s, NativeViewActivity.class);
    detail.startButton.performClick();
    Device.waitFor(() -> "收藏成功".equals(lastToast()));
    // A one-element array so the anonymous listener can record the result; the listener is called
    // later on the main looper.
    boolean[] added = {false};
    new AsyncCustomEndpoints().callEndpoint("user_start_post",
        new JSONObject().put("url", "/post/106.html").put("title", "other").put("deviceId", "other-device"),
        new CloudCodeListener() {
          @Override
          public void done(Object result, BmobException e) {
            added[0] = e == null;
          }
        });
    Device.waitFor(() -> added[0]);

    StartPostsActivity f = openRow(main, R.id.navigation_mine, 0, StartPostsActivity.class);
    Device.waitFor(() -> f.postAdapter != null);
    assertFalse(f.progressDialog.isShowing());
    // Of the two stored favourites, only this device's one is listed.
    assertEquals(1, f.favoritePosts.size());
    assertEquals(detail.post.getTitle(), f.favoritePosts.get(0).getTitle());
    tap(f.recyclerView, 0);
    assertEquals(detail.post.getUrl(), follow(f, NativeViewActivity.class).post.getUrl());
    f.findViewById(R.id.btn_back).performClick();
    assertTrue(f.isFinishing());
  }
}
