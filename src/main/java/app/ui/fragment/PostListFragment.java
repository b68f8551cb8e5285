/*
 * Shows the posts of one category in a RecyclerView inside a SwipeRefreshLayout. onCreateView
 * wires the views, binds PostAdapter to the posts list and starts a first load, and each pull
 * calls loadPosts again. loadPosts sends the category from getCateid to the "get_post_byid" cloud
 * endpoint, and the reply replaces the list contents in place. Subclasses such as HotPostFragment
 * override getCateid to read their category from other arguments.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.bmob.v3.AsyncCustomEndpoints;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CloudCodeListener;

import com.app.raine.tangping.R;
import com.app.raine.tangping.bean.Post;
import com.app.raine.tangping.bean.PostTab;
import com.google.gson.Gson;

import app.ui.list.PostAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the posts of one category, given as the PostTab under "object"; pull-to-refresh reloads it.
 */
public class PostListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
  private static final String TAG = "PostListFragment";
  public RecyclerView recyclerView;
  public SwipeRefreshLayout refreshLayout;
  /**
   * The same list instance is handed to PostAdapter, so a load clears and refills it and never
   * reassigns it.
   */
  public List<Post> posts = new ArrayList<>();
  public PostAdapter postAdapter;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_posts, container, false);
    refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
    refreshLayout.setOnRefreshListener(this);
    recyclerView = view.findViewById(R.id.recyclerview);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
    // The adapter must exist before loadPosts runs, because the reply callback calls
    // notifyDataSetChanged on it.
    postAdapter = new PostAdapter(getContext(), posts);
    recyclerView.setAdapter(postAdapter);
    loadPosts();
    return view;
  }

  @Override
  public void onRefresh() {
    loadPosts();
  }

  /** The category to list; null lists all posts. */
  protected String getCateid() {
    PostTab tab = requireArguments().getParcelable("object");
    return tab.getCateid();
  }

  /** Asks "get_post_byid" for the category and replaces the list with the reply. */
  public void loadPosts() {
    JSONObject params = new JSONObject();
    try {
      // A null cateid is dropped by put, so the request asks for all posts.
      params.put("cateid", getCateid());
    } catch (JSONException e) {
      // This is not expected here, since the key is fixed and the value is a string.
      throw new RuntimeException(e);
    }
    new AsyncCustomEndpoints().callEndpoint("get_post_byid", params, new CloudCodeListener() {
      @Override
      public void done(Object object, BmobException e) {
        if (e == null) {
          // Gson maps the JSON array onto Post fields by name. A reply that is not a JSON array
          // makes fromJson throw JsonSyntaxException.
          Post[] postsNew = new Gson().fromJson(object.toString(), Post[].class);
          posts.clear();
          Collections.addAll(posts, postsNew);
          postAdapter.notifyDataSetChanged();
        } else {
          Log.e(TAG, " " + e.getMessage());
          Toast.makeText(refreshLayout.getContext(), "加载失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // This runs on both outcomes, so the spinner started by a pull always stops, including
        // after a failed load.
        refreshLayout.setRefreshing(false);
      }
    });
  }
}
