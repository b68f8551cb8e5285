/*
 * Opens the favourites screen: it shows a loading dialog, then asks the "get_start_post" endpoint
 * for the posts saved under this device's id. The reply is handled by StartPostsListener, which
 * receives this activity. onDestroy dismisses the dialog if it is still showing.
 */
package com.app.raine.tangping.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.bmob.v3.AsyncCustomEndpoints;

import com.app.raine.tangping.R;
import com.app.raine.tangping.bean.Post;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import app.ui.listener.StartPostsListener;
import app.ui.listener.FinishStartPostsClickListener;
import app.ui.list.PostAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StartPostsActivity extends AppCompatActivity {

  public List<Post> favoritePosts = new ArrayList<>();
  public RecyclerView recyclerView;
  public ProgressDialog progressDialog;
  public PostAdapter postAdapter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_start_posts);
    findViewById(R.id.btn_back).setOnClickListener(new FinishStartPostsClickListener(this));
    ((TextView) findViewById(R.id.tv_title)).setText("我的收藏");
    progressDialog = new ProgressDialog(this);
    progressDialog.setMessage(getString(R.string.text_data_loading));
    // Shown before the request is sent; within this class, only onDestroy dismisses it.
    progressDialog.show();
    AsyncCustomEndpoints aceClient = new AsyncCustomEndpoints();
    JSONObject params = new JSONObject();
    try {
      // The device id is the only parameter, so the favourites belong to this device.
      params.put("deviceId", DeviceConfig.getDeviceId(this));
    } catch (JSONException e) {
      // A JSON error is only printed, and the request is still sent.
      e.printStackTrace();
    }
    aceClient.callEndpoint("get_start_post", params, new StartPostsListener(this));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // A dialog still showing at destroy time would leak its window.
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }
}
