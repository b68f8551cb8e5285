/*
 * Handles the "get_start_post" cloud reply for StartPostsActivity. On success it parses the JSON
 * array into posts and appends them to the activity's favoritePosts. Only then does it build the
 * RecyclerView, its layout manager and a PostAdapter over that list. On failure it only logs, so
 * the list view is never set up, and in both cases the progress dialog is dismissed.
 */
package app.ui.listener;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CloudCodeListener;

import com.app.raine.tangping.R;
import com.app.raine.tangping.activity.StartPostsActivity;
import com.app.raine.tangping.bean.Post;
import com.google.gson.Gson;

import app.ui.list.PostAdapter;

import java.util.Collections;

/**
 * Shows the favourites of this device from the "get_start_post" reply, then closes the dialog.
 */
public class StartPostsListener extends CloudCodeListener {
  public final StartPostsActivity activity;

  public StartPostsListener(StartPostsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void done(Object result, BmobException e) {
    if (e == null) {
      Post[] posts = new Gson().fromJson(result.toString(), Post[].class);
      // The posts are appended rather than replacing the list, so a second reply would add the
      // same posts again.
      Collections.addAll(activity.favoritePosts, posts);
      activity.recyclerView = activity.findViewById(R.id.recyclerview);
      activity.recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
      activity.postAdapter = new PostAdapter(activity, activity.favoritePosts);
      activity.recyclerView.setAdapter(activity.postAdapter);
    } else {
      Log.e("StartPostsActivity", " " + e.getMessage());
    }
    activity.progressDialog.dismiss();
  }
}
