package com.app.raine.tangping.bean;

/**
 * The newest app version on offer and where to get it; its version, title and content read as a
 * notice's do.
 */
public class UpdateInfo extends Notice {
  private boolean forceUpdate;
  private String url;

  public boolean isForceUpdate() {
    return forceUpdate;
  }

  public String getUrl() {
    return url;
  }
}
