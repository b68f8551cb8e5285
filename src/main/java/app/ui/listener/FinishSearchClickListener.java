package app.ui.listener;

import android.view.View;

import com.app.raine.tangping.activity.SearchPostsActivity;

/**
 * Finishes SearchPostsActivity whenever the attached view is clicked; the clicked view itself is
 * ignored.
 */
public final class FinishSearchClickListener implements View.OnClickListener {
  public final SearchPostsActivity activity;

  public FinishSearchClickListener(SearchPostsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.finish();
  }
}
