/*
 * Restarts the dialog's video from the beginning and shows a toast saying so.
 */
package app.ui.listener;

import android.view.View;
import android.widget.Toast;

import com.app.raine.tangping.activity.VideoDialogActivity;

public final class ReplayClickListener implements View.OnClickListener {

    public final VideoDialogActivity activity;

    public ReplayClickListener(VideoDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When there is no video view, the tap does nothing and shows no toast.
        if (activity.videoView != null) {
            activity.videoView.seekTo(0);
            activity.videoView.start();
            Toast.makeText(activity, "重新播放", Toast.LENGTH_SHORT).show();
        }
    }
}
