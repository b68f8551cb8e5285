package app.ui.listener;

import android.view.View;

import com.app.raine.tangping.activity.NativeViewActivity;

/**
 * Passes the same image URL to showImageDialog on every click. The URL is fixed at construction.
 */
public class NativeViewStringClickListener implements View.OnClickListener {
  public final NativeViewActivity activity;
  public final String imageUrl;

  public NativeViewStringClickListener(NativeViewActivity activity, String imageUrl) {
    this.activity = activity;
    this.imageUrl = imageUrl;
  }

  @Override
  public void onClick(View v) {
    activity.showImageDialog(imageUrl);
  }
}
