/*
 * A dialog button listener that does nothing; the constructor ignores its activity, and the dialog
 * closes through the button's default behaviour.
 */
package app.ui.listener;

import android.content.DialogInterface;

import com.app.raine.tangping.activity.NativeViewActivity;

public class NoopDialogClickListener implements DialogInterface.OnClickListener {
  public NoopDialogClickListener(NativeViewActivity activity) {
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {

  }
}
