package com.app.raine.tangping.bean;

/**
 * The newest app version on offer and where to get it.
 */
public class UpdateInfo {
  private String versionName;
  private String title;
  private String content;
  private boolean forceUpdate;
  private String url;

  public String getVersionName() {
    return versionName;
  }

  public String getTitle() {
    return title;
  }

  public String getContent() {
    return content;
  }

  public boolean isForceUpdate() {
    return forceUpdate;
  }

  public String getUrl() {
    return url;
  }
}
