/*
 * Parses one page of search results into Post objects and merges them into SearchPostsActivity's
 * list, then updates hasMore and the adapter. A JSON syntax error reaches showError as a
 * BmobException.
 */
package app.ui.listener;

import cn.bmob.v3.exception.BmobException;

import com.app.raine.tangping.activity.SearchPostsActivity;
import com.app.raine.tangping.bean.Post;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Collections;

public final class PostsParseTask implements Runnable {
  public final SearchPostsActivity activity;
  public final String json;
  public final int page;

  public PostsParseTask(SearchPostsActivity activity, String json, int page) {
    this.activity = activity;
    this.json = json;
    this.page = page;
  }

  @Override
  public final void run() {
    try {
      final Post[] posts = new Gson().fromJson(json, Post[].class);
      // Page 1 replaces the list. An empty first page clears the rows and leaves no more to load.
      if (page == 1) {
        activity.posts.clear();
        if (posts.length == 0) {
          activity.hasMore = false;
          activity.postAdapter.notifyDataSetChanged();
          return;
        }
      }
      // The size is taken before adding, so the inserted range starts at the old end. With 25 rows
      // and a page of 7, rows 25 to 31 are inserted.
      int startPosition = activity.posts.size();
      Collections.addAll(activity.posts, posts);
      // A page with fewer than 10 posts is taken as the last one.
      activity.hasMore = posts.length >= 10;
      if (page == 1) {
        activity.postAdapter.notifyDataSetChanged();
        activity.recyclerView.scrollToPosition(0);
      } else {
        activity.postAdapter.notifyItemRangeInserted(startPosition, posts.length);
      }
    } catch (JsonSyntaxException parseException) {
      activity.showError(new BmobException("数据解析失败"));
    }
  }
}
