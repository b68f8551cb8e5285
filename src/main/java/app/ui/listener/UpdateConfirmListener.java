/*
 * Dialog button handler that passes the update's URL to the system as an ACTION_VIEW intent,
 * letting whichever app handles that address open the download.
 */
package app.ui.listener;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.app.raine.tangping.activity.MainActivity;
import com.app.raine.tangping.bean.UpdateInfo;

/**
 * Dialog button that opens the update's download address.
 */
public final class UpdateConfirmListener implements DialogInterface.OnClickListener {
  public final MainActivity activity;
  public final UpdateInfo info;

  public UpdateConfirmListener(MainActivity activity, UpdateInfo info) {
    this.activity = activity;
    this.info = info;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Uri.parse does not validate the address. If no installed app can handle the intent,
    // startActivity throws ActivityNotFoundException.
    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getUrl())));
  }
}
