/*
 * Opens the current post's page in ViewActivity, passing the link from postLink as the
 * INTENT_EXTRA_NAME_URL extra.
 */
package app.ui.listener;

import android.content.Intent;
import android.view.View;

import com.app.raine.tangping.activity.NativeViewActivity;
import com.app.raine.tangping.activity.ViewActivity;
import com.app.raine.tangping.bean.Post;

public class OpenUrlClickListener implements View.OnClickListener {
  public final NativeViewActivity activity;

  public OpenUrlClickListener(NativeViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent();
    intent.putExtra("INTENT_EXTRA_NAME_URL", postLink(activity.post));
    intent.setClass(activity, ViewActivity.class);
    activity.startActivity(intent);
  }

  /** The post's page, which this listener opens and ShareClickListener shares. */
  public static String postLink(Post post) {
    // This is plain concatenation with no separator added, so the post's url must be a path that
    // begins with a slash.
    return "http://new.xianbao.fun" + post.getUrl();
  }
}
