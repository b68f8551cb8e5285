/*
 * On each click, calls NativeViewActivity.markPost with the current post's object ID and the value
 * 6.
 */
package app.ui.listener;

import android.view.View;

import com.app.raine.tangping.activity.NativeViewActivity;

import org.json.JSONException;

public class NativeViewSecondActionListener implements View.OnClickListener {
  public final NativeViewActivity activity;

  public NativeViewSecondActionListener(NativeViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    try {
      NativeViewActivity.markPost(activity, activity.post.getObjectId(), 6);
    } catch (JSONException e) {
      // A JSONException is rethrown unchecked instead of being shown to the user.
      throw new RuntimeException(e);
    }
  }
}
