package com.app.raine.tangping.callback;

/**
 * Receives taps on a comment's image or text.
 */
public interface CommentCallback {
  void onClickCommentImage(String url);

  void onClickCommentText(String text);
}
