/*
 * Copies the video dialog's current video URL to the system clipboard as plain text and shows a
 * short toast to confirm.
 */
package app.ui.listener;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.app.raine.tangping.activity.VideoDialogActivity;

public final class CopyUrlClickListener implements View.OnClickListener {

    public final VideoDialogActivity activity;

    public CopyUrlClickListener(VideoDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager manager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // "video_url" is only the clip's label. The copied text is the activity's videoUrl as it
        // is at tap time.
        ClipData data = ClipData.newPlainText("video_url", activity.videoUrl);
        // This replaces whatever was on the clipboard before.
        manager.setPrimaryClip(data);
        Toast.makeText(activity, "链接已复制", Toast.LENGTH_SHORT).show();
    }


}
