package com.app.raine.tangping.bean;

/**
 * One comment or content block: type "text" or "img", and its raw text or image URL.
 */
public class Comment {
  private String type;
  private String raw;

  public String getType() {
    return type;
  }

  public String getRaw() {
    return raw;
  }
}
