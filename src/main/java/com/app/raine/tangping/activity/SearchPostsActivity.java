/*
 * Runs paged keyword searches against the "get_post_by_keyword" endpoint. searchPosts sets the
 * loading flag and shows the dialog before sending; the reply clears the flag and dismisses the
 * dialog. On success, the raw reply and page number are handed to PostsParseTask on the UI thread;
 * on error, showError logs it and posts SearchErrorRunnable. The search button, scroll-to-top
 * button and scroll listener each receive this activity, and they read and change its public
 * fields.
 */
package com.app.raine.tangping.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bmob.v3.AsyncCustomEndpoints;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CloudCodeListener;

import com.app.raine.tangping.R;
import com.app.raine.tangping.bean.Post;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.ui.listener.ScrollTopClickListener;
import app.ui.listener.SearchScrollListener;
import app.ui.listener.PostsParseTask;
import app.ui.listener.DismissDialogRunnable;
import app.ui.listener.FinishSearchClickListener;
import app.ui.listener.SearchClickListener;
import app.ui.listener.SearchErrorRunnable;
import app.ui.list.PostAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchPostsActivity extends AppCompatActivity {

  private static final String TAG = "SearchPostsActivity";
  public List<Post> posts = new ArrayList<>();
  public RecyclerView recyclerView;
  public PostAdapter postAdapter;
  public EditText searchInput;
  public ProgressDialog progressDialog;
  public String keyword = "";
  /**
   * Starts at 1; searchPosts receives the page to request as an argument.
   */
  public int page = 1;
  public FloatingActionButton scrollTopButton;
  /**
   * Set true while a request is in flight, and set false at the start of its reply.
   */
  public boolean loading = false;
  /**
   * Reset to true by each new searchPosts call.
   */
  public boolean hasMore = true;
  public AsyncCustomEndpoints aceClient;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search_posts);
    findViewById(R.id.btn_back).setOnClickListener(new FinishSearchClickListener(this));
    ((TextView) findViewById(R.id.tv_title)).setText("线报搜索");

    // 设置搜索输入框
    searchInput = findViewById(R.id.et_search);
    progressDialog = new ProgressDialog(this);
    progressDialog.setMessage(getString(R.string.text_data_loading));
    findViewById(R.id.btn_search).setOnClickListener(new SearchClickListener(this));
    scrollTopButton = findViewById(R.id.fab_top);
    scrollTopButton.setOnClickListener(new ScrollTopClickListener(this));
    recyclerView = findViewById(R.id.recyclerview);
    recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    postAdapter = new PostAdapter(this, posts);
    recyclerView.setAdapter(postAdapter);
    recyclerView.addOnScrollListener(new SearchScrollListener(this));
  }

  // 规范化错误显示
  public final void showError(BmobException e) {
    Log.e(TAG, "Error: " + e.getMessage());
    runOnUiThread(new SearchErrorRunnable(this, e));
  }

  /**
   * 搜索帖子
   *
   * @param keyword 关键字
   * @param page    页面
   */
  public final void searchPosts(String keyword, int page) {
    // A call made while a request is pending is dropped, not queued.
    if (loading) {
      return;
    }

    loading = true;
    this.keyword = keyword;
    hasMore = true;
    progressDialog.show();

    JSONObject params = new JSONObject();
    try {
      params.put("keyword", keyword);
      params.put("page", page);
    } catch (JSONException e) {
      Log.e(TAG, "JSON error: " + e.getMessage());
    }
    // A new client is created for each search and kept in the field.
    aceClient = new AsyncCustomEndpoints();
    aceClient.callEndpoint("get_post_by_keyword", params, new DismissLoadingTask() {
      @Override
      public void done(Object object, BmobException e) {
        // The flag is cleared before the result is handled, so the next request is allowed even
        // after an error.
        loading = false; // 设置加载状态为false
        // Here this is the listener, not the activity; DismissDialogRunnable reaches the dialog
        // through the listener's activity field.
        runOnUiThread(new DismissDialogRunnable(this));
        if (e == null) {
          // 处理帖子数据
          runOnUiThread(new PostsParseTask(SearchPostsActivity.this, object.toString()
                  , page));
        } else {
          showError(e);
        }
      }
    });
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Dismissing a dialog that is still showing keeps its window from leaking after the activity
    // is gone.
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  /** Search reply callback that carries this activity, so DismissDialogRunnable can reach its dialog. */
  public abstract class DismissLoadingTask extends CloudCodeListener {
    /**
     * Captures the enclosing activity so code holding only the listener can reach it.
     */
    public final SearchPostsActivity activity = SearchPostsActivity.this;
  }
}
