package app.ui.listener;

import android.view.View;

import com.app.raine.tangping.activity.TabTestActivity;

/**
 * Finishes TabTestActivity whenever the attached view is clicked, ignoring which view it was.
 */
public final class FinishTabTestClickListener implements View.OnClickListener {
  public final TabTestActivity activity;

  public FinishTabTestClickListener(TabTestActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.finish();
  }
}
