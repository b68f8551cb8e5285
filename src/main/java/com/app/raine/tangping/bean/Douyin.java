package com.app.raine.tangping.bean;

/**
 * Reply of "get_douyin_url": error 200 means data.url holds the video address, otherwise msg says why.
 */
public class Douyin {
  private int error;
  private String msg;
  private Data data;

  public int getError() {
    return error;
  }

  public String getMsg() {
    return msg;
  }

  public Data getData() {
    return data;
  }

  /** The converted video. */
  public static class Data {
    private String url;

    public String getUrl() {
      return url;
    }
  }
}
