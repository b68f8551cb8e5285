// Stand-in for the Bmob Android SDK's cn.bmob.v3.AsyncCustomEndpoints: posts cloud function calls to the cloud stand-in over HTTP.
package cn.bmob.v3;

import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CloudCodeListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class AsyncCustomEndpoints {
  private static final OkHttpClient CLIENT = new OkHttpClient();
  private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

  public AsyncCustomEndpoints() {
  }

  public void callEndpoint(String name, CloudCodeListener listener) {
    callEndpoint(name, new JSONObject(), listener);
  }

  public void callEndpoint(String name, JSONObject params, final CloudCodeListener listener) {
    // Calls go to the address in the bmob.server system property, or to port 8765 on this machine,
    // rather than to Bmob's hosted cloud as in the SDK.
    String server = System.getProperty("bmob.server", "http://127.0.0.1:8765");
    Request request = new Request.Builder()
        .url(server + "/functions/" + name)
        .header("X-Bmob-Application-Id", Bmob.appId == null ? "" : Bmob.appId)
        .post(RequestBody.create(params.toString(), JSON))
        .build();
    CLIENT.newCall(request).enqueue(new Callback() {
      @Override
      public void onResponse(Call call, Response response) {
        try (Response r = response) {
          String body = r.body().string();
          if (r.code() == 200) {
            deliver(listener, body, null);
          } else {
            deliver(listener, null, new BmobException(body));
          }
        } catch (IOException e) {
          onFailure(call, e);
        }
      }

      @Override
      public void onFailure(Call call, IOException e) {
        deliver(listener, null, new BmobException(e.getMessage()));
      }
    });
  }

  private static void deliver(final CloudCodeListener listener, final Object result, final BmobException e) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        listener.done(result, e);
      }
    });
  }
}
