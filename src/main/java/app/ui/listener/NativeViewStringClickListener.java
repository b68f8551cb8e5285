package app.ui.listener;

import android.view.View;

import com.app.raine.tangping.activity.NativeViewActivity;

/**
 * Passes the same payload to showImageDialog on every click. The payload is fixed at construction.
 */
public class NativeViewStringClickListener implements View.OnClickListener {
  public final NativeViewActivity activity;
  public final String payload;

  public NativeViewStringClickListener(NativeViewActivity activity, String payload) {
    this.activity = activity;
    this.payload = payload;
  }

  @Override
  public void onClick(View v) {
    activity.showImageDialog(payload);
  }
}
