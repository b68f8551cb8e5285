/*
 * Handles the reply to the user_start_post cloud call. It sets the activity's loaded flag on
 * success and when the result contains 401.
 */
package app.ui.listener;

import android.util.Log;
import android.widget.Toast;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CloudCodeListener;

import com.app.raine.tangping.R;
import com.app.raine.tangping.activity.NativeViewActivity;

public class StartPostListener extends CloudCodeListener {
  public final NativeViewActivity activity;

  public StartPostListener(NativeViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void done(Object result, BmobException e) {
    if (e == null) {
      String msg = result.toString();
      Log.d("NativeViewActivity", "user_start_post  called with: result = [" + msg + "], e = [" + e + "]");
      // createdAt is checked first, so a result containing both it and 401 counts as a new start.
      // Only that case turns the button icon yellow, and any other text changes nothing.
      if (msg.contains("createdAt")) {
        activity.loaded = true;
        Toast.makeText(activity, R.string.text_start_success, Toast.LENGTH_SHORT).show();
        activity.startButton.setImageResource(R.drawable.ic_start_yellow);
      } else if (msg.contains("401")) {
        activity.loaded = true;
        Toast.makeText(activity, R.string.text_had_started, Toast.LENGTH_SHORT).show();
      }
    } else {
      Log.e("NativeViewActivity", " " + e.getMessage());
    }
  }
}
