package com.app.raine.tangping;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.app.raine.tangping.activity.MainActivity;

import app.ui.fragment.MenuFragment;
import app.ui.util.AppPreferences;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.cloud.CloudServer;
import stubs.host.Device;

/** Runs each test against a freshly seeded cloud stand-in, as a user would reach the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

  @Before
  public void seedCloud() {
    CloudServer.start();
    CloudServer.reset();
  }

  /** Launches the app and waits until start-up has fetched and cached the init data. */
  protected MainActivity startApp() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    Device.waitFor(() -> AppPreferences.getInstance(activity).getAppInitData() != null);
    return activity;
  }

  /** Picks a bottom navigation item and taps that menu page's row. */
  protected static void tapRow(MainActivity a, int navId, int row) {
    a.navView.setSelectedItemId(navId);
    idle();
    MenuFragment menu = (MenuFragment) a.getSupportFragmentManager().findFragmentByTag("f" + a.viewPager.getCurrentItem());
    menu.recyclerView.findViewHolderForAdapterPosition(row).itemView.performClick();
  }

  /** Taps a menu row and starts the screen it asks for. */
  protected <T extends Activity> T openRow(MainActivity a, int navId, int row, Class<T> type) {
    tapRow(a, navId, row);
    return follow(a, type);
  }

  /** Starts the activity that `from` last asked for, as the system would. */
  protected <T extends Activity> T follow(Activity from, Class<T> type) {
    Intent intent = shadowOf(from).getNextStartedActivity();
    org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  /** Runs what the main looper has queued, such as a dialog button's click. */
  protected static void idle() {
    Device.waitFor(() -> true);
  }

  protected static String lastToast() {
    return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
  }
}
