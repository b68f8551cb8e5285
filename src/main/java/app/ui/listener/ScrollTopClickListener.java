package app.ui.listener;

import android.view.View;

import com.app.raine.tangping.activity.SearchPostsActivity;

/**
 * Jumps the search results back to the first post.
 */
public final class ScrollTopClickListener implements View.OnClickListener {
  public final SearchPostsActivity activity;

  public ScrollTopClickListener(SearchPostsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.recyclerView.scrollToPosition(0);
  }
}
