/*
 * Sends feedback when the dialog button is pressed. It builds a JSON string of device ID, text and
 * post URL, posts it to the user_feedback endpoint, and lets FeedbackResultListener handle the
 * reply.
 */
package app.ui.listener;

import android.content.DialogInterface;
import android.util.Log;

import cn.bmob.v3.AsyncCustomEndpoints;

import com.app.raine.tangping.activity.NativeViewActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackSendListener implements DialogInterface.OnClickListener {
  public final NativeViewActivity activity;
  public final String[] textHolder;
  public final TextInputEditText inputField;

  public FeedbackSendListener(NativeViewActivity activity, String[] textHolder, TextInputEditText inputField) {
    this.activity = activity;
    this.textHolder = textHolder;
    this.inputField = inputField;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // textHolder must hold a non-null string; if it is empty, the trimmed input is read and kept
    // there for later clicks.
    if (textHolder[0].isEmpty()) {
      textHolder[0] = inputField.getText().toString().trim();
    }
    String text = textHolder[0];
    // Empty text is replaced by a fixed placeholder message, so the content field is never blank.
    String content = text.isEmpty() ? "用户未填写内容" : text;
    String data = "{\"deviceId\":" + JSONObject.quote(DeviceConfig.getDeviceId(activity))
      + ",\"content\":" + JSONObject.quote(content)
      + ",\"url\":" + JSONObject.quote(activity.post.getUrl()) + "}";
    Log.d("NativeViewActivity", "sendFeedback() called data = [" + data + "]");
    JSONObject object = new JSONObject();
    try {
      // The payload goes in as one string value, so the endpoint receives JSON text nested inside
      // "data".
      object.put("data", data);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    new AsyncCustomEndpoints().callEndpoint("user_feedback", object, new FeedbackResultListener(activity));
  }
}
