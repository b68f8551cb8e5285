/*
 * Downloads the dialog's video to a new .mp4 file after checking for storage permission. If
 * permission is missing, it requests permission and does not download on that tap. If permission
 * is present and a URL is set, it starts a VideoDownloader task and shows a toast.
 */
package app.ui.listener;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.app.raine.tangping.activity.VideoDialogActivity;

import app.ui.util.VideoDownloader;

public final class VideoDownloadClickListener implements View.OnClickListener {

    public final VideoDialogActivity activity;

    public VideoDownloadClickListener(VideoDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean hasPermission = checkPermission();
        if (hasPermission) {
            if (activity.videoUrl != null) {
                // The millisecond timestamp makes each name unique for each tap. For example, 1000
                // gives "video_1000.mp4".
                String fileName = "video_" + System.currentTimeMillis() + ".mp4";
                VideoDownloader download = new VideoDownloader(activity, activity.videoUrl, fileName);
                // DownloadTask is an inner class of VideoDownloader, so it is created through the
                // downloader instance and reads that instance's url.
                download.new DownloadTask().execute(download.url);
                Toast.makeText(activity, "开始下载视频", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Below API 23, permissions are granted at install, so this returns true. On newer versions,
     * when write permission is missing, it starts the request and returns false. The user then has
     * to tap again after granting.
     */
    private boolean checkPermission() {
        boolean hasPermission = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }, 1001);
                hasPermission = false;
            }
        }

        return hasPermission;
    }
}
