/*
 * Shows a load failure as a toast that carries the BmobException's message.
 */
package app.ui.listener;

import android.widget.Toast;

import cn.bmob.v3.exception.BmobException;

import com.app.raine.tangping.activity.SearchPostsActivity;

public final class SearchErrorRunnable implements Runnable {
  public final SearchPostsActivity activity;
  public final BmobException error;

  public SearchErrorRunnable(SearchPostsActivity activity, BmobException error) {
    this.activity = activity;
    this.error = error;
  }

  @Override
  public final void run() {
    // Lowers the activity's page counter by one before the toast, so page 3 goes back to 2.
    activity.page--;
    Toast.makeText(activity, "加载失败: " + error.getMessage(), Toast.LENGTH_SHORT).show();
  }
}
