/*
 * Closes the video dialog activity when the view is tapped.
 */
package app.ui.listener;

import android.view.View;

import com.app.raine.tangping.activity.VideoDialogActivity;

public final class CloseClickListener implements View.OnClickListener {

    public final VideoDialogActivity activity;

    public CloseClickListener(VideoDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
