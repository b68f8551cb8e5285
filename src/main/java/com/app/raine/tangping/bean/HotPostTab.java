package com.app.raine.tangping.bean;

import java.io.Serializable;

/**
 * A hot posts tab from the app init data: its name and the category it lists.
 */
public class HotPostTab implements Serializable {
  private String name;
  private String cateid;

  public String getName() {
    return name;
  }

  public String getCateid() {
    return cateid;
  }
}
