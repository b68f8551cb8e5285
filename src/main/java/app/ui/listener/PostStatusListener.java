/*
 * Shows the outcome of a post-status cloud call as a toast, appending the status code the listener
 * was built with to the success message.
 */
package app.ui.listener;

import android.util.Log;
import android.widget.Toast;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CloudCodeListener;

import com.app.raine.tangping.R;
import com.app.raine.tangping.activity.NativeViewActivity;

public class PostStatusListener extends CloudCodeListener {
  public final NativeViewActivity activity;
  public final int statusCode;

  public PostStatusListener(NativeViewActivity activity, int statusCode) {
    this.activity = activity;
    this.statusCode = statusCode;
  }

  @Override
  public void done(Object result, BmobException e) {
    final Toast toast;
    if (e == null) {
      // A null result with no error ends quietly, without any toast.
      if (result == null) {
        return;
      }
      String msg = result.toString();
      Log.d("NativeViewActivity", "done() called with: result = [" + msg + "], e = [" + e + "]");
      // Without updatedAt, the server's own text is shown. With it, a statusCode of 3 gives the
      // success string followed by 3.
      if (!msg.contains("updatedAt")) {
        toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
      } else {
        toast = Toast.makeText(activity, activity.getString(R.string.toast_update_post_status_success) + statusCode, Toast.LENGTH_SHORT);
      }
    } else {
      toast = Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT);
    }
    toast.show();
  }
}
