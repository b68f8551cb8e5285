// Stand-in for the Bmob Android SDK's cn.bmob.v3.Bmob (keeps only the app id that initialize is given).
package cn.bmob.v3;

import android.content.Context;

public class Bmob {
  static volatile String appId;

  public static void initialize(Context context, String appId) {
    Bmob.appId = appId;
  }
}
