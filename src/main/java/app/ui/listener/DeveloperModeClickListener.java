/*
 * Turns on developer mode after a quick burst of taps; the length of the activity's clickTimes
 * array sets how many taps are needed.
 */
package app.ui.listener;

import android.os.SystemClock;
import android.view.View;

import com.app.raine.tangping.activity.NativeViewActivity;

public class DeveloperModeClickListener implements View.OnClickListener {
  public final NativeViewActivity activity;

  public DeveloperModeClickListener(NativeViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    System.arraycopy(activity.clickTimes, 1, activity.clickTimes, 0, activity.clickTimes.length - 1);
    activity.clickTimes[activity.clickTimes.length - 1] = 
    SystemClock.uptimeMillis();
    // This passes when the oldest kept tap is within 800 ms. With three slots and taps at 1000,
    // 1300 and 1600 ms, 1000 >= 800, so the flag is saved and the tools are shown.
    if (activity.clickTimes[0] >= (SystemClock.uptimeMillis() - 800)) {
      activity.appHelper.sharedPreferences.edit().putBoolean("developer_status", true).apply();
      activity.leftToolsLayout.setVisibility(View.VISIBLE);
    }
  }
}
