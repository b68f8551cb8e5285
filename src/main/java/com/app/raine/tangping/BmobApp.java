package com.app.raine.tangping;

import android.app.Application;

/**
 * The application; keeps itself in instance so Bmob can be initialised once the app id is known.
 */
public class BmobApp extends Application {
  public static BmobApp instance;

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
  }
}
