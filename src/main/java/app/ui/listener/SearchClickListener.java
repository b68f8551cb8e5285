/*
 * Starts a new search from the input box. It hides the keyboard, rejects a blank keyword with a
 * toast, and otherwise restarts at page 1.
 */
package app.ui.listener;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.app.raine.tangping.activity.SearchPostsActivity;

public final class SearchClickListener implements View.OnClickListener {
  public final SearchPostsActivity activity;

  public SearchClickListener(SearchPostsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(activity.searchInput.getWindowToken(), 0);
    String keyword = activity.searchInput.getText().toString().trim();
    // A blank keyword returns before the page counter or the list is touched, so the current
    // results stay.
    if (TextUtils.isEmpty(keyword)) {
      Toast.makeText(activity, "请输入搜索关键词", Toast.LENGTH_SHORT).show();
      return;
    }
    activity.page = 1;
    activity.posts.clear();
    // The list is cleared and redrawn before the request, so old rows vanish at once.
    activity.postAdapter.notifyDataSetChanged();
    activity.searchPosts(keyword, activity.page);
  }
}
