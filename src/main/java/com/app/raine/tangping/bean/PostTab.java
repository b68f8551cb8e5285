/*
 * Parcelable pair of a tab title and a category id for the home pager. writeToParcel and the
 * Parcel constructor must handle the two strings in the same order, tabName then cateid, or the
 * values swap when the tab is restored.
 */
package com.app.raine.tangping.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A home screen tab: its title and the category it lists.
 */
public class PostTab implements Parcelable {
  private String tabName;
  private String cateid;

  public PostTab(String tabName, String cateid) {
    this.tabName = tabName;
    this.cateid = cateid;
  }

  protected PostTab(Parcel in) {
    tabName = in.readString();
    cateid = in.readString();
  }

  /**
   * Android looks up the static CREATOR field by name to rebuild PostTab objects, and arrays of
   * them, from a Parcel.
   */
  public static final Creator<PostTab> CREATOR = new Creator<PostTab>() {
    @Override
    public PostTab createFromParcel(Parcel in) {
      return new PostTab(in);
    }

    @Override
    public PostTab[] newArray(int size) {
      return new PostTab[size];
    }
  };

  public String getTabName() {
    return tabName;
  }

  public String getCateid() {
    return cateid;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(tabName);
    dest.writeString(cateid);
  }
}
