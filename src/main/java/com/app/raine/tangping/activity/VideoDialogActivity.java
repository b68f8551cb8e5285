/*
 * Previews the video at the URL passed as "video_url" in a VideoView with standard media controls.
 * Close, copy, replay and download buttons are wired to listeners, and each listener receives this
 * activity. When the result for permission request code 1001 comes back granted, it starts a
 * background download of videoUrl to a timestamp-named mp4 through VideoDownloader's inner
 * DownloadTask. A denial only shows a toast.
 */
package com.app.raine.tangping.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.app.raine.tangping.R;

import app.ui.listener.CloseClickListener;
import app.ui.listener.CopyUrlClickListener;
import app.ui.listener.ReplayClickListener;
import app.ui.listener.VideoDownloadClickListener;
import app.ui.listener.VideoPreparedListener;
import app.ui.util.VideoDownloader;

public class VideoDialogActivity extends Activity {
  public VideoView videoView;
  public String videoUrl;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_dialog_video);

    ImageButton backBtn = findViewById(R.id.btn_back);
    backBtn.setOnClickListener(new CloseClickListener(this));


    TextView title = findViewById(R.id.tv_title);
    title.setText("视频预览");
    videoUrl = getIntent().getStringExtra("video_url");

    videoView = findViewById(R.id.videoView);
    MediaController mediaController = new MediaController(this);
    // Anchoring the controller to the VideoView positions the play and seek controls over the
    // video.
    mediaController.setAnchorView(videoView);
    videoView.setMediaController(mediaController);

    // Any exception while setting the URI, such as from a missing extra, shows a toast and leaves
    // the prepared listener unset.
    try {
      videoView.setVideoURI(Uri.parse(videoUrl));
      videoView.setOnPreparedListener(new VideoPreparedListener(this));
    } catch (Exception e) {
      Toast.makeText(this, "无法加载视频", Toast.LENGTH_SHORT).show();
    }

    findViewById(R.id.btnCopy).setOnClickListener(new CopyUrlClickListener(this));

    findViewById(R.id.btnReplay).setOnClickListener(new ReplayClickListener(this));

    findViewById(R.id.btnDownload).setOnClickListener(new VideoDownloadClickListener(this));
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         String[] permissions,
                                         int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only request code 1001 is handled here; other codes go only to the superclass.
    if (requestCode == 1001) {
      // 检查权限是否授予
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        // 权限已授予，可以下载视频
        if (videoUrl != null) {
          // 以时间戳生成文件名
          String fileName = "video_" + System.currentTimeMillis() + ".mp4";
          VideoDownloader downloader = new VideoDownloader(this, videoUrl, fileName);
          Toast.makeText(this, "视频开始下载", Toast.LENGTH_SHORT).show();
          // The inner-class creation binds the task to this downloader instance, and the task is
          // given the downloader's own url field.
          downloader.new DownloadTask().execute(downloader.url);
        }
      } else {
        // 权限被拒绝，提示用户需要授予权限
        Toast.makeText(this, "需要存储权限才能下载视频", Toast.LENGTH_SHORT).show();
      }
    }
  }
}
