/*
 * Checks MainActivity startup. A loading dialog shows while init data is fetched. After success
 * the app is initialised, three pages exist and the update prompt appears. The other two tests
 * check what happens when the user list request returns an error code and when the server cannot
 * be reached. shownDialog picks out the visible startup prompt from Robolectric's dialog records.
 */
package com.app.raine.tangping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.raine.tangping.activity.MainActivity;

import app.ui.util.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubs.cloud.CloudServer;
import stubs.host.Device;

public class StartUpTest extends AppTestBase {

  private static AlertDialog shownDialog() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    // ProgressDialog is itself an AlertDialog, so it is excluded; otherwise the loading dialog
    // could pass for the prompt. Hidden dialogs give null.
    return dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing() ? (AlertDialog) dialog : null;
  }

  @Test
  public void startUpInitialisesAndOffersTheUpdate() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The loading dialog is shown as soon as setup finishes, before init completes.
    assertTrue(ShadowDialog.getShownDialogs().contains(activity.progressDialog));
    Device.waitFor(() -> shownDialog() != null);
    AppPreferences prefs = AppPreferences.getInstance(activity);
    assertTrue(prefs.isInitialized());
    assertFalse(activity.progressDialog.isShowing());
    assertEquals("热门线报", prefs.getAppInitData().getHotPostTabs()[0].getName());
    assertEquals(3, activity.viewPager.getAdapter().getItemCount());
    AlertDialog update = shownDialog();
    assertEquals("发现新版本 2.0.0", ((TextView) update.findViewById(R.id.tv_title)).getText().toString());

    ((CheckBox) update.findViewById(R.id.checkbox)).setChecked(true);
    update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    idle();
    // Checking the box and pressing the negative button stores the offered version as ignored.
    assertEquals("2.0.0", prefs.sharedPreferences.getString("ignore_update_version", ""));
  }

  @Test
  public void userListFailureShowsInitFail() {
    // An HTTP 500 from the user list must leave the app uninitialised and toast the init failure.
    CloudServer.setUserListCode(500);
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    String fail = activity.getString(R.string.text_app_init_fail);
    Device.waitFor(() -> fail.equals(lastToast()));
    assertFalse(AppPreferences.getInstance(activity).isInitialized());
    assertNotNull(activity.progressDialog);
  }

  @Test
  public void unreachableUserListShowsInitFailAndClosesLoading() {
    // With the server stopped, the connection failure must also toast the init failure and hide
    // the loading dialog.
    CloudServer.stop();
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    String fail = activity.getString(R.string.text_app_init_fail);
    Device.waitFor(() -> fail.equals(lastToast()));
    assertFalse(activity.progressDialog.isShowing());
  }
}
