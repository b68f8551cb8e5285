package app.ui.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.raine.tangping.bean.AppInitData;
import com.google.gson.Gson;

/**
 * The app's preferences: init status, cached app init data and the version choices of the dialogs.
 */
public class AppPreferences {
  public final SharedPreferences sharedPreferences;
  public final Gson gson = new Gson();

  private AppPreferences(Context context) {
    sharedPreferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
  }

  /** A new wrapper on each call; all of them read the same preferences file. */
  public static AppPreferences getInstance(Context context) {
    return new AppPreferences(context);
  }

  /** True once Bmob was initialised with the fetched app id. */
  public boolean isInitialized() {
    return sharedPreferences.getBoolean("initialized_status", false);
  }

  /** "get_app_init" runs at each start once Bmob is initialised. */
  public boolean shouldInit() {
    return isInitialized();
  }

  /** The last "get_app_init" reply, or null when none was stored. */
  public AppInitData getAppInitData() {
    String json = sharedPreferences.getString("app_init_data_object", null);
    return json == null ? null : gson.fromJson(json, AppInitData.class);
  }
}
