package app.ui.listener;

import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.app.raine.tangping.activity.VideoDialogActivity;

/**
 * Sizes the video view to the screen width at the video's aspect ratio, then starts playback.
 */
public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    public final VideoDialogActivity activity;

    public VideoPreparedListener(VideoDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        int videoWidth = mp.getVideoWidth();
        int videoHeight = mp.getVideoHeight();

        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;

        // 根据视频的宽和高比，修改 videoView 的高度
        ViewGroup.LayoutParams layoutParams = activity.videoView.getLayoutParams();
        layoutParams.width = screenWidth;
        // Example: a 1280x720 video on a 1080 px screen gives 0.5625 * 1080 = 607.5, truncated to
        // 607. A zero width (no video size) keeps the layout's height.
        if (videoWidth > 0) {
            layoutParams.height = (int) (((float) videoHeight / (float) videoWidth) * screenWidth);
        }

        activity.videoView.setLayoutParams(layoutParams);

        activity.videoView.start();
    }


}
