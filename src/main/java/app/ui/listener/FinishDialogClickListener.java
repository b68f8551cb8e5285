package app.ui.listener;

import android.content.DialogInterface;

import com.app.raine.tangping.activity.PersonalInfoActivity;

/**
 * Finishes PersonalInfoActivity when the dialog button is pressed; LogoutClickListener uses it as
 * its confirm action.
 */
public final class FinishDialogClickListener implements DialogInterface.OnClickListener {
  public final PersonalInfoActivity activity;

  public FinishDialogClickListener(PersonalInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    activity.finish();
  }
}
