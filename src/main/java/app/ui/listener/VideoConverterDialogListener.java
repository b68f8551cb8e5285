/*
 * When the dialog button is pressed, puts the chosen text into the URL input and parses it at once
 * with parseVideoUrl.
 */
package app.ui.listener;

import android.content.DialogInterface;

import com.app.raine.tangping.activity.VideoConverterActivity;

import org.json.JSONException;

public final class VideoConverterDialogListener implements DialogInterface.OnClickListener {
  public final VideoConverterActivity activity;
  public final String text;

  public VideoConverterDialogListener(VideoConverterActivity activity, String text) {
    this.activity = activity;
    this.text = text;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    activity.urlInput.setText(text);
    try {
      // The field is filled first, so the input already shows the text being parsed; a
      // JSONException is rethrown unchecked.
      activity.parseVideoUrl(text);
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
  }
}
