/*
 * Launcher activity that shows a progress dialog, then fetches the user_list_url address
 * asynchronously with OkHttp. The response goes to AppInitCallback together with this activity.
 * The public fields are left for that callback and the listeners to fill in and use; for example,
 * NavItemSelectedListener turns viewPager.
 */
package com.app.raine.tangping.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.app.raine.tangping.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.ui.listener.AppInitCallback;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Launcher. Fetches the user list that carries the Bmob app id; AppInitCallback sets up the pages.
 */
public class MainActivity extends AppCompatActivity {
  public ProgressDialog progressDialog;
  /** Messages 1001 to 1003 are sent here but have no meaning. */
  public Handler handler = new Handler(Looper.getMainLooper());
  public ImageView redbagImage;
  public LinearLayout redbagLayout;
  public BottomNavigationView navView;
  public ViewPager2 viewPager;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    progressDialog = new ProgressDialog(this);
    progressDialog.setMessage(getString(R.string.text_data_loading));
    progressDialog.show();
    // enqueue runs the call and its callback on OkHttp's own thread. Any UI work in the callback
    // therefore has to be posted to the main thread, for instance through handler.
    new OkHttpClient().newCall(new Request.Builder().url(getString(R.string.user_list_url)).build())
      .enqueue(new AppInitCallback(this));
  }
}
