/*
 * Finishes the ViewActivity it was built with, whichever view fired the click, so one instance can
 * serve several back buttons.
 */
package app.ui.listener;

import android.view.View;

import com.app.raine.tangping.activity.ViewActivity;

/**
 * Closes ViewActivity whichever view was clicked.
 */
public final class BackClickListener implements View.OnClickListener {
  public final ViewActivity activity;

  public BackClickListener(ViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.finish();
  }
}
