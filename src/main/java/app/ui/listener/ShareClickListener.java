package app.ui.listener;

import android.content.Intent;
import android.view.View;

import com.app.raine.tangping.activity.NativeViewActivity;

/**
 * Shares the current post's title and link as plain text through the system chooser.
 */
public class ShareClickListener implements View.OnClickListener {
  public final NativeViewActivity activity;

  public ShareClickListener(NativeViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_TEXT, activity.post.getTitle() + "\n" + OpenUrlClickListener.postLink(activity.post));
    activity.startActivity(Intent.createChooser(intent, "分享"));
  }
}
