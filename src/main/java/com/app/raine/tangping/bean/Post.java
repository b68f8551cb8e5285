/*
 * Data bean that Gson fills from the cloud's JSON replies by field name, so each field name must
 * match its key in the reply. It is Serializable so a whole post can travel as an Intent extra, as
 * the tests read back from INTENT_EXTRA_NAME_POST. Only content and comment have setters.
 */
package com.app.raine.tangping.bean;

import java.io.Serializable;

/**
 * One deals post as the cloud returns it; content and comment hold JSON arrays of blocks as text.
 */
public class Post implements Serializable {
  private String objectId;
  private String title;
  private String url;
  private String cateid;
  private String catename;
  private String datetime;
  private String shorttime;
  /**
   * This is a count, unlike the string fields, and it stays 0 when the key is missing from the
   * JSON.
   */
  private int comments;
  private String content;
  private String comment;

  public String getObjectId() {
    return objectId;
  }

  public String getTitle() {
    return title;
  }

  public String getUrl() {
    return url;
  }

  public String getCateid() {
    return cateid;
  }

  public String getCatename() {
    return catename;
  }

  public String getDatetime() {
    return datetime;
  }

  public String getShorttime() {
    return shorttime;
  }

  public int getComments() {
    return comments;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public String getComment() {
    return comment;
  }

  public void setComment(String comment) {
    this.comment = comment;
  }
}
