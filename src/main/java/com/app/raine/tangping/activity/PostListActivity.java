/*
 * Lists the posts of the category id passed in by intent, fetching them from the "get_post_byid"
 * endpoint at launch and again on each swipe-to-refresh. A reply is parsed with Gson into Post
 * objects, and the posts list the adapter holds is refilled in place. PostRefreshRunnable then
 * runs on the UI thread. On failure, the refresh spinner is stopped and a toast shows the error
 * message.
 */
package com.app.raine.tangping.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.bmob.v3.AsyncCustomEndpoints;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CloudCodeListener;

import com.app.raine.tangping.R;
import com.app.raine.tangping.bean.Post;
import com.google.gson.Gson;

import app.ui.listener.PostRefreshRunnable;
import app.ui.list.PostAdapter;
import app.ui.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PostListActivity extends AppCompatActivity {
  private static final String TAG = "PostListActivity";
  public RecyclerView recyclerView;
  public SwipeRefreshLayout refreshLayout;
  public List<Post> posts = new ArrayList<>();
  public AppPreferences appHelper;
  public PostAdapter postAdapter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fragment_posts);
    // The same category id is reused for every refresh through the listener below.
    String cateid = getIntent().getStringExtra("INTENT_EXTRA_NAME_CATEID");
    Log.d(TAG, "onCreate() called with: cateid = [" + cateid + "]");
    refreshLayout = findViewById(R.id.swipe_refresh_layout);
    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        loadPosts(cateid);
      }
    });
    //初始化 RecyclerView 和 RecyclerView.Adapter
    recyclerView = findViewById(R.id.recyclerview);
    recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    postAdapter = new PostAdapter(this, posts);
    recyclerView.setAdapter(postAdapter);
    appHelper = AppPreferences.getInstance(this);
    // The first load runs only after AppPreferences reports it is initialized; otherwise the
    // activity closes after a long toast.
    if (appHelper == null || !appHelper.isInitialized()) {
      Toast.makeText(this,R.string.text_app_init_fail,Toast.LENGTH_LONG).show();
      this.finish();
    } else {
      loadPosts(cateid);
    }
  }
  //  加载帖子列表
  public void loadPosts(String cateId) {
    AsyncCustomEndpoints aceClient = new AsyncCustomEndpoints();
    JSONObject params = new JSONObject();
    try {
      params.put("cateid", cateId);
    } catch (JSONException e) {
      // Rethrown unchecked, so a JSON error stops the load instead of sending a request without
      // the category id.
      throw new RuntimeException(e);
    }
    aceClient.callEndpoint("get_post_byid", params, new CloudCodeListener() {
      @Override
      public void done(Object object, BmobException e) {
        if (e == null) {
          String result = object.toString();
          Log.d(TAG, "getpostlist() called with: result = [" + result + "]");
          // The reply must be a JSON array of Post objects.
          Post[] postsNew = new Gson().fromJson(result, Post[].class);// 使用Gson解析JSON字符串到Post数组

          // The list is cleared and refilled in place because the adapter was built on this same
          // instance. Showing the change is left to PostRefreshRunnable.
          posts.clear();
          for (int i = 0; i < postsNew.length; i++) {
            posts.add(postsNew[i]);
            Log.d(TAG, "getpostlist() called with: result = [" + postsNew[i].getTitle() + "]");
          }
          // 在UI线程中刷新RecyclerView
          runOnUiThread(new PostRefreshRunnable(PostListActivity.this));

        } else {
          Log.e(TAG, " " + e.getMessage());
          // Stops the pull-to-refresh spinner so the user can swipe again after a failure.
          refreshLayout.setRefreshing(false);
          Toast.makeText(PostListActivity.this, "加载失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
      }
    });
  }
}
