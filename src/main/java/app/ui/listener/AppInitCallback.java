/*
 * Handles the OkHttp response to the startup request by pulling a Bmob application ID out of a
 * JSON payload and then finishing MainActivity's main screen. onResponse runs off the UI thread
 * and parses the body with Gson. It hands all view and SDK work to runOnUiThread. onFailure only
 * dismisses the activity's progress dialog and shows the failure toast. The UI block writes into
 * fields of the activity it was given, so those fields stay unset until a matching entry arrives.
 */
package app.ui.listener;

import android.util.Log;
import android.widget.Toast;

import cn.bmob.v3.AsyncCustomEndpoints;
import cn.bmob.v3.Bmob;

import com.app.raine.tangping.BmobApp;
import com.app.raine.tangping.R;
import com.app.raine.tangping.activity.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.ui.list.PostTabFragmentAdapter;
import app.ui.util.AppPreferences;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class AppInitCallback implements Callback {
  public final MainActivity activity;

  public AppInitCallback(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResponse(Call call, Response response) throws IOException {
    String body = response.body().string();
    JsonObject data = new JsonParser().parse(body).getAsJsonObject();
    // The body must be a JSON object with an integer "code"; any value other than 200 leads to the
    // failure toast.
    int code = data.get("code").getAsInt();
    if (code == 200) {
      JsonArray list = data.get("data").getAsJsonObject().get("list").getAsJsonArray();
      // 从指定用户的描述中读取 Bmob 应用 ID
      for (int i = 0; i < list.size(); i++) {
        JsonObject user = list.get(i).getAsJsonObject();
        // Only the first entry with this nickname is used, and its description is itself a JSON
        // string whose "data" field holds the ID. If no entry matches, nothing is posted to the UI
        // thread.
        if (user.get("nickname").getAsString().equals("sample_user")) {
          String desc = user.get("description").getAsString();
          JsonObject descData = new JsonParser().parse(desc).getAsJsonObject();
          final String appId = descData.get("data").getAsString();
          activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              Log.d("MainActivity", "run() called");
              // Bmob is initialised before anything else because the cloud endpoint call further
              // down goes through it.
              Bmob.initialize(BmobApp.instance, appId);
              Log.e("BmobApp", "reInitialize");
              AppPreferences.getInstance(activity).sharedPreferences.edit().putBoolean("initialized_status", true).apply();
              activity.progressDialog.dismiss();
              activity.handler.sendEmptyMessage(1003);
              activity.redbagImage = activity.findViewById(R.id.iv_redbag);
              activity.redbagLayout = activity.findViewById(R.id.ll_redbag);
              activity.navView = activity.findViewById(R.id.nav_view);
              activity.viewPager = activity.findViewById(R.id.viewPager);
              activity.viewPager.setAdapter(new PostTabFragmentAdapter(activity));
              // Swiping is turned off on the pager; tab changes are left to the navigation
              // listener set next.
              activity.viewPager.setUserInputEnabled(false);
              activity.navView.setOnNavigationItemSelectedListener(new NavItemSelectedListener(activity));

              // The app-init cloud call runs only when the preferences say so, and its result goes
              // to AppInitCloudListener.
              if (AppPreferences.getInstance(activity).shouldInit()) {
                new AsyncCustomEndpoints().callEndpoint("get_app_init", new AppInitCloudListener(activity));
              }

              if (AppPreferences.getInstance(activity).sharedPreferences.getBoolean("KEY_MONITOR_IS_GOING", false)) {
                activity.handler.sendEmptyMessage(1002);
              }
            }
          });
          break;
        }
      }
    } else {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          Toast.makeText(activity, R.string.text_app_init_fail, Toast.LENGTH_SHORT).show();
        }
      });
    }
    Log.d("MainActivity", "onResponse: " + code);
  }

  @Override
  public void onFailure(Call call, IOException e) {
    Log.d("MainActivity", "onResponse: " + e.getMessage());
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, R.string.text_app_init_fail, Toast.LENGTH_SHORT).show();
      }
    });
  }
}
