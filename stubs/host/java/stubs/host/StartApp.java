// Stand-in for starting the app on a device: starts the cloud stand-in, launches MainActivity under
// Robolectric, lets start-up finish, prints the screen's texts and any open dialog's, and writes a
// screenshot (target/main-screen.png, or -Dscreenshot=PATH).
package stubs.host;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.raine.tangping.R;
import com.app.raine.tangping.activity.MainActivity;

import app.ui.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
  @Test
  public void start() throws Exception {
    CloudServer.start();
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    Device.waitFor(() -> AppPreferences.getInstance(activity).getAppInitData() != null);
    Device.waitFor(() -> {
      RecyclerView list = activity.findViewById(R.id.recyclerview);
      return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
    });
    View screen = activity.getWindow().getDecorView();
    System.out.println("== screen\n" + Device.texts(screen));
    Dialog dialog = ShadowDialog.getLatestDialog();
    if (dialog != null && dialog.isShowing()) {
      System.out.println("== dialog\n" + Device.texts(dialog.getWindow().getDecorView()));
    }
    String path = System.getProperty("screenshot", "target/main-screen.png");
    Device.screenshot(screen, path);
    System.out.println("== screenshot written to " + path);
  }
}
