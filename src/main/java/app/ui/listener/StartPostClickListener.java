/*
 * Starts the current post on the server unless the activity reports it as already loaded. It
 * builds a JSON body from the post's fields plus the device id and calls the Bmob cloud endpoint
 * "user_start_post". The response is handled by StartPostListener.
 */
package app.ui.listener;

import android.view.View;
import android.widget.Toast;

import cn.bmob.v3.AsyncCustomEndpoints;

import com.app.raine.tangping.R;
import com.app.raine.tangping.activity.NativeViewActivity;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class StartPostClickListener implements View.OnClickListener {

    public final NativeViewActivity activity;

    public StartPostClickListener(NativeViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When loaded is true, the only effect is a toast, and no request is sent.
        if (activity.loaded) {
            Toast.makeText(activity, R.string.text_had_started, Toast.LENGTH_SHORT).show();
        } else {
            AsyncCustomEndpoints endpoints = new AsyncCustomEndpoints();
            JSONObject object = new JSONObject();

            // If a put throws, the fields after it are skipped, but the endpoint is still called
            // with the fields added so far.
            try {
                object.put("url", activity.post.getUrl());
                object.put("catename", activity.post.getCatename());
                object.put("datetime", activity.post.getDatetime());
                object.put("cateid", activity.post.getCateid());
                object.put("shorttime", activity.post.getShorttime());
                object.put("title", activity.post.getTitle());

                object.put("deviceId", DeviceConfig.getDeviceId(activity));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The call runs asynchronously, so onClick returns before any response arrives.
            endpoints.callEndpoint("user_start_post", object, new StartPostListener(activity));
        }
    }
}
