/*
 * Dismisses SearchPostsActivity's progress dialog, reaching the activity through the
 * DismissLoadingTask it was built with.
 */
package app.ui.listener;

import com.app.raine.tangping.activity.SearchPostsActivity;

public final class DismissDialogRunnable implements Runnable {
  public final SearchPostsActivity.DismissLoadingTask task;

  public DismissDialogRunnable(SearchPostsActivity.DismissLoadingTask task) {
    this.task = task;
  }

  @Override
  public final void run() {
    task.activity.progressDialog.dismiss();
  }
}
