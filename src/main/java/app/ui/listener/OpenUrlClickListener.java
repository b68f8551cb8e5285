package app.ui.listener;

import android.content.Intent;
import android.view.View;

import com.app.raine.tangping.activity.NativeViewActivity;
import com.app.raine.tangping.activity.ViewActivity;

/**
 * Opens the current post in ViewActivity.
 */
public class OpenUrlClickListener implements View.OnClickListener {
  public final NativeViewActivity activity;

  public OpenUrlClickListener(NativeViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent();
    // The post URL is appended to the fixed host with no separator, so it must begin with a path.
    intent.putExtra("INTENT_EXTRA_NAME_URL", "http://new.xianbao.fun" + activity.post.getUrl());
    intent.setClass(activity, ViewActivity.class);
    activity.startActivity(intent);
  }
}
