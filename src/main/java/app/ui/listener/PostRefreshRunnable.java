/*
 * Refreshes the whole post list and stops the pull-to-refresh spinner. It touches views, so it has
 * to run on the main thread.
 */
package app.ui.listener;

import com.app.raine.tangping.activity.PostListActivity;

public class PostRefreshRunnable implements Runnable {

    public final PostListActivity activity;

    public PostRefreshRunnable(PostListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The data is redrawn before the spinner is hidden, so the refreshed rows are in place
        // when the indicator goes away.
        activity.postAdapter.notifyDataSetChanged();
        activity.refreshLayout.setRefreshing(false);
    }
}
