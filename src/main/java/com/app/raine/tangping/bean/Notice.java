package com.app.raine.tangping.bean;

/**
 * A notice shown once per version name.
 */
public class Notice {
  private String versionName;
  private String title;
  private String content;

  public String getVersionName() {
    return versionName;
  }

  public String getTitle() {
    return title;
  }

  public String getContent() {
    return content;
  }
}
