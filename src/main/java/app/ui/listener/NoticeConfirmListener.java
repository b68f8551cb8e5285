package app.ui.listener;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.app.raine.tangping.bean.Notice;

/**
 * Dialog button that, when the box is checked, stops showing this notice version.
 */
public final class NoticeConfirmListener implements DialogInterface.OnClickListener {
  public final CheckBox checkBox;
  public final Notice notice;

  public NoticeConfirmListener(CheckBox checkBox, Notice notice) {
    this.checkBox = checkBox;
    this.notice = notice;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    IgnoreUpdateListener.storeIfChecked(checkBox, "last_notice_version", notice.getVersionName());
  }
}
