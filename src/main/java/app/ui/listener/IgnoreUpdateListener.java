package app.ui.listener;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.app.raine.tangping.bean.UpdateInfo;

import app.ui.util.AppPreferences;

/**
 * Dialog button that, when the box is checked, stops offering this update version.
 */
public final class IgnoreUpdateListener implements DialogInterface.OnClickListener {
  public final CheckBox checkBox;
  public final UpdateInfo info;

  public IgnoreUpdateListener(CheckBox checkBox, UpdateInfo info) {
    this.checkBox = checkBox;
    this.info = info;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    storeIfChecked(checkBox, "ignore_update_version", info.getVersionName());
  }

  /** Stores version under key when the dialog's box is checked; the notice dialog does the same. */
  static void storeIfChecked(CheckBox checkBox, String key, String version) {
    if (checkBox.isChecked()) {
      AppPreferences.getInstance(checkBox.getContext()).sharedPreferences.edit().putString(key, version).apply();
    }
  }
}
