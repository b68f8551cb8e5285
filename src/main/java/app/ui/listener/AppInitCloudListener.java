/*
 * Handles the result of the app-init cloud call by turning it into AppInitData, caching it in
 * shared preferences and showing at most one dialog. An update dialog wins when the server's
 * version name differs from both the installed one and the version the user chose to ignore.
 * Otherwise a notice dialog appears if its version differs from the last one recorded. Message
 * 1001 goes to the activity's handler after either branch, whether or not a dialog is shown. A
 * Bmob error is only logged.
 */
package app.ui.listener;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CloudCodeListener;

import com.app.raine.tangping.R;
import com.app.raine.tangping.activity.MainActivity;
import com.app.raine.tangping.bean.AppInitData;
import com.app.raine.tangping.bean.Notice;
import com.app.raine.tangping.bean.UpdateInfo;
import com.google.gson.Gson;

import app.ui.util.AppPreferences;

public class AppInitCloudListener extends CloudCodeListener {
  public final MainActivity activity;

  public AppInitCloudListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void done(Object result, BmobException e) {
    if (e == null) {
      String json = result.toString();
      Log.d("MainActivity", "convertResult() called with: result = [" + json + "]");
      final AppInitData data = new Gson().fromJson(json, AppInitData.class);
      final AppPreferences preferences = AppPreferences.getInstance(activity);
      // The data is cached before any dialog is built, so the stored copy is refreshed even when
      // no dialog follows.
      preferences.sharedPreferences.edit().putString("app_init_data_object", preferences.gson.toJson(data)).apply();
      final UpdateInfo info = data.getUpdateInfo();
      final String newVersion = info.getVersionName();
      // This fallback is used only if the package lookup fails.
      String oldVersion = "1.0.0";
      try {
        PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        oldVersion = packageInfo.versionName;
      } catch (PackageManager.NameNotFoundException ignored) {
      }
      String ignoreVersion = preferences.sharedPreferences.getString("ignore_update_version", "");
      // This is plain string equality, not version ordering. Installed 1.2.0 with server 1.3.0 and
      // nothing ignored gives true, and server 1.1.0 would also give true. An ignored version of
      // 1.3.0 turns it off.
      boolean shouldUpdate = !oldVersion.equals(newVersion) && !ignoreVersion.equals(newVersion);
      if (shouldUpdate) {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_notice_and_update, null);
        CheckBox ignoreCheckbox = dialogView.findViewById(R.id.checkbox);
        TextView tvTitle = dialogView.findViewById(R.id.tv_title);
        TextView tvContent = dialogView.findViewById(R.id.tv_content);
        tvTitle.setText(info.getTitle());
        tvContent.setText(info.getContent());
        // A forced update cannot be dismissed with back or an outside tap. The checkbox view is
        // handed to the ignore listener.
        new AlertDialog.Builder(activity).setView(dialogView)
          .setCancelable(!info.isForceUpdate())
          .setPositiveButton("马上更新", new UpdateConfirmListener(activity, info))
          .setNegativeButton("忽略更新", new IgnoreUpdateListener(ignoreCheckbox, info)).create().show();
      } else {
        Notice notice = data.getNotice();
        String lastNotice = preferences.sharedPreferences.getString("last_notice_version", "");
        if (!notice.getVersionName().equals(lastNotice)) {
          View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_notice_and_update, null);
          CheckBox ignoreCheckbox = dialogView.findViewById(R.id.checkbox);
          TextView tvTitle = dialogView.findViewById(R.id.tv_title);
          TextView tvContent = dialogView.findViewById(R.id.tv_content);
          tvTitle.setText(notice.getTitle());
          tvContent.setText(notice.getContent());
          // The notice dialog cannot be cancelled, so it closes only through its confirm button.
          new AlertDialog.Builder(activity).setView(dialogView).setCancelable(false)
            .setPositiveButton("确定", new NoticeConfirmListener(ignoreCheckbox, notice)).create().show();
        }
      }
      activity.handler.sendEmptyMessage(1001);
    } else {
      Log.e("MainActivity", " " + e.getMessage());
    }
  }
}
