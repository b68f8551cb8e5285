package app.ui.listener;

import android.view.View;

import com.app.raine.tangping.activity.VideoConverterActivity;

/**
 * Finishes VideoConverterActivity whenever the attached view is clicked; the clicked view itself
 * is not used.
 */
public final class FinishVideoConverterClickListener implements View.OnClickListener {
  public final VideoConverterActivity activity;

  public FinishVideoConverterClickListener(VideoConverterActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.finish();
  }
}
