/*
 * Tracks which report reason is checked in the feedback dialog. It writes the reason text into a
 * shared one-element array and shows the free-text field only for the "other" choice.
 * ReportClickListener creates the array and passes the same array to the send button's listener.
 */
package app.ui.listener;

import android.view.View;
import android.widget.RadioGroup;

import com.app.raine.tangping.R;
import com.app.raine.tangping.activity.NativeViewActivity;
import com.google.android.material.textfield.TextInputLayout;

public class ReasonCheckedListener implements RadioGroup.OnCheckedChangeListener {

    public final NativeViewActivity activity;

    public final TextInputLayout layout;

    /**
     * This is a one-element holder shared with the send listener. Only index 0 is read or written.
     */
    public final String[] reasons;

    public ReasonCheckedListener(NativeViewActivity activity, TextInputLayout layout, String[] reasons) {
        this.activity = activity;
        this.layout = layout;
        this.reasons = reasons;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int which) {
        switch (which) {
            case R.id.rb_violation:
                layout.setVisibility(View.GONE);
                reasons[0] = activity.getString(R.string.text_feedback_reason_violation);

                break;
            case R.id.rb_invite:
                layout.setVisibility(View.GONE);
                reasons[0] = activity.getString(R.string.text_feedback_reason_invite);
                break;
            case R.id.rb_other:
                // Choosing "other" shows the text input and sets the stored reason to an empty
                // string.
                layout.setVisibility(View.VISIBLE);
                reasons[0] = "";
                break;
            // Any other checked id changes neither the visibility nor the stored reason.
            default:
                break;
        }

    }
}
