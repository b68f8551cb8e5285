package com.app.raine.tangping.callback;

/**
 * Receives a menu row tap with the menu's style and the row position.
 */
public interface OnMenuItemClickCallback {
  void onMenuItemClick(int style, int position);
}
