package app.ui.listener;

import android.view.View;

import com.app.raine.tangping.activity.StartPostsActivity;

/**
 * Finishes StartPostsActivity whenever the attached view is clicked; the clicked view itself is
 * ignored.
 */
public final class FinishStartPostsClickListener implements View.OnClickListener {
  public final StartPostsActivity activity;

  public FinishStartPostsClickListener(StartPostsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.finish();
  }
}
