package app.ui.listener;

import android.view.View;

import com.app.raine.tangping.activity.NativeViewActivity;

/**
 * Finishes NativeViewActivity whenever the attached view is clicked; the clicked view itself is
 * ignored.
 */
public final class FinishNativeViewListener implements View.OnClickListener {
  public final NativeViewActivity activity;

  public FinishNativeViewListener(NativeViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.finish();
  }
}
