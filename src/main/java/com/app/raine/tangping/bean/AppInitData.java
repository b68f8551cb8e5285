package com.app.raine.tangping.bean;

/**
 * Reply of "get_app_init": update offer, notice and the hot post tabs.
 */
public class AppInitData {
  private UpdateInfo updateInfo;
  private Notice notice;
  private HotPostTab[] hotPostTabs;

  public UpdateInfo getUpdateInfo() {
    return updateInfo;
  }

  public Notice getNotice() {
    return notice;
  }

  public HotPostTab[] getHotPostTabs() {
    return hotPostTabs;
  }
}
