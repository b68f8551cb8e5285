/*
 * Checks the order of the startup dialogs. An update prompt comes first. Once that version is
 * ignored, a notice follows, and it is shown until the notice's box is checked. The start helper
 * removes the cached init data so each startApp fetches it again and decides on dialogs afresh. It
 * then returns the latest dialog after checking its title, where null means no dialog is showing.
 */
package com.app.raine.tangping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.TextView;

import app.ui.util.AppPreferences;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class StartUpDialogsTest extends AppTestBase {
  /**
   * The same preferences that AppPreferences reads, so values written here steer the next startup.
   */
  private final SharedPreferences prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication()).sharedPreferences;

  private AlertDialog start(String title) {
    prefs.edit().remove("app_init_data_object").apply();
    startApp();
    AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
    // A dialog that has already been dismissed counts as no dialog, giving a null title.
    TextView t = d.isShowing() ? d.findViewById(R.id.tv_title) : null;
    assertEquals(title, t == null ? null : t.getText().toString());
    return d;
  }

  @Test
  public void updateThenNoticeUntilItsBoxIsChecked() {
    start("发现新版本 2.0.0").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    // The update button opens the download address as a view intent.
    assertEquals("http://127.0.0.1:8765/files/placeholder.png", view.getDataString());

    prefs.edit().putString("ignore_update_version", "2.0.0").apply();
    start("公告").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    // Confirming the notice with its box unchecked records nothing, so the notice returns on the
    // next start.
    assertNull(prefs.getString("last_notice_version", null));
    AlertDialog notice = start("公告");
    ((CheckBox) notice.findViewById(R.id.checkbox)).setChecked(true);
    notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    // With the box checked, the notice version is stored and the final start shows no dialog.
    assertEquals("1.0.0", prefs.getString("last_notice_version", null));
    start(null);
  }
}
