/*
 * Asks for confirmation before leaving the personal info screen. Confirming runs
 * FinishDialogClickListener, which finishes the activity, and cancelling just closes the dialog.
 */
package app.ui.listener;

import android.app.AlertDialog;
import android.view.View;

import com.app.raine.tangping.activity.PersonalInfoActivity;

public final class LogoutClickListener implements View.OnClickListener {
  public final PersonalInfoActivity activity;

  public LogoutClickListener(PersonalInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    new AlertDialog.Builder(activity).setTitle("确认退出").setMessage("确定要退出当前账号吗？").setPositiveButton("确定", new FinishDialogClickListener(activity))
    .setNegativeButton("取消", null).show();
  }
}
