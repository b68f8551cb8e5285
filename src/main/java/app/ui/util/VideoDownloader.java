/*
 * Downloads a video through the inner DownloadTask. doInBackground fetches the URL passed to
 * execute with OkHttp and streams the body into the public Downloads folder. onPostExecute then
 * toasts either the saved path or a failure on the main thread. Because the task is an inner
 * class, it is created from a VideoDownloader instance and uses that instance's context and
 * fileName.
 */
package app.ui.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one video into the public Download folder under the given file name.
 */
public class VideoDownloader {
  public final Context context;
  public final String url;
  public final String fileName;

  public VideoDownloader(Context context, String url, String fileName) {
    this.context = context;
    this.url = url;
    this.fileName = fileName;
  }

  /**
   * Fetches the URL given to execute and toasts where the file went, or that it failed.
   */
  public class DownloadTask extends AsyncTask<String, Void, File> {
    @Override
    protected File doInBackground(String... urls) {
      File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
      // mkdirs returns false when the folder already exists, and its result is ignored. A folder
      // that truly cannot be created surfaces later as an IOException when the output stream is
      // opened.
      dir.mkdirs();
      File file = new File(dir, fileName);
      // The call runs synchronously on the background thread, and try-with-resources closes the
      // response on every path. A malformed URL makes the request builder throw
      // IllegalArgumentException, which the catch below handles.
      try (Response response = new OkHttpClient().newCall(new Request.Builder().url(urls[0]).build()).execute()) {
        // A non-2xx status returns null before the output file is opened, so there is nothing to
        // delete.
        if (!response.isSuccessful()) {
          return null;
        }
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
          byte[] buffer = new byte[8192];
          int n;
          while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
          }
        }
        return file;
      } catch (IOException | IllegalArgumentException e) {
        e.printStackTrace();
        // A partly written file is not kept.
        file.delete();
        return null;
      }
    }

    @Override
    protected void onPostExecute(File file) {
      if (file != null) {
        Toast.makeText(context, "视频已保存到：" + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
      } else {
        Toast.makeText(context, "视频下载失败", Toast.LENGTH_SHORT).show();
      }
    }
  }
}
