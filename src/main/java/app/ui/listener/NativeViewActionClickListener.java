/*
 * Reloads the post by calling the activity's loadPostData on each click of the attached view.
 */
package app.ui.listener;

import android.view.View;

import com.app.raine.tangping.activity.NativeViewActivity;

public class NativeViewActionClickListener implements View.OnClickListener {
  public final NativeViewActivity activity;

  public NativeViewActionClickListener(NativeViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.loadPostData();
  }
}
