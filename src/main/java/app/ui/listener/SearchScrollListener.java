package app.ui.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.app.raine.tangping.activity.SearchPostsActivity;

/**
 * Loads the next search page once the list cannot scroll further down, while more may follow and
 * no request is in flight.
 */
public final class SearchScrollListener extends RecyclerView.OnScrollListener {
  public final SearchPostsActivity activity;

  public SearchScrollListener(SearchPostsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    if (!recyclerView.canScrollVertically(1) && activity.hasMore && !activity.loading) {
      activity.page++;
      activity.searchPosts(activity.keyword, activity.page);
    }
  }
}
