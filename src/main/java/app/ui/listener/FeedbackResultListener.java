/*
 * Reports the outcome of the user_feedback cloud call with a toast; a Bmob error is only logged
 * and shows the user nothing.
 */
package app.ui.listener;

import android.util.Log;
import android.widget.Toast;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CloudCodeListener;

import com.app.raine.tangping.R;
import com.app.raine.tangping.activity.NativeViewActivity;

public class FeedbackResultListener extends CloudCodeListener {
  public final NativeViewActivity activity;

  public FeedbackResultListener(NativeViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void done(Object result, BmobException e) {
    if (e == null) {
      String msg = result.toString();
      Log.d("NativeViewActivity", "done() called with: result = [" + msg + "], e = [" + e + "]");
      final Toast toast;
      // A result containing createdAt counts as a stored feedback record, and any other text shows
      // the failure toast.
      if (msg.contains("createdAt")) {
        toast = Toast.makeText(activity, R.string.toast_update_feedback_success, Toast.LENGTH_SHORT);
      } else {
        toast = Toast.makeText(activity, R.string.toast_update_feedback_fail, Toast.LENGTH_SHORT);
      }
      toast.show();
    } else {
      Log.e("NativeViewActivity", " " + e.getMessage());
    }
  }
}
