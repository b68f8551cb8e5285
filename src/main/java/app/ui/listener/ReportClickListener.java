/*
 * Builds and shows the report dialog when tapped. The dialog has a reason radio group, a free-text
 * input, and send and cancel buttons. The chosen reason travels through a one-element array that
 * ReasonCheckedListener writes and FeedbackSendListener receives along with the input field. The
 * dialog's window is then set up so the soft keyboard can appear.
 */
package app.ui.listener;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioGroup;

import com.app.raine.tangping.R;
import com.app.raine.tangping.activity.NativeViewActivity;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class ReportClickListener implements View.OnClickListener {

    public final NativeViewActivity activity;

    public ReportClickListener(NativeViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Inflated with a null parent because AlertDialog attaches the view itself through
        // setView.
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_feedback, null);
        TextInputEditText input = dialogView.findViewById(R.id.et_input);
        RadioGroup reasonGroup = dialogView.findViewById(R.id.rg_reason);
        TextInputLayout inputLayout = dialogView.findViewById(R.id.text_input_layout);
        // Starts empty, so sending before any reason is checked passes an empty reason.
        String[] reasons = {""};
        reasonGroup.setOnCheckedChangeListener(new ReasonCheckedListener(activity, inputLayout, reasons));
        builder.setTitle("举报");
        builder.setPositiveButton("发送", new FeedbackSendListener(activity, reasons, input));
        builder.setNegativeButton("取消", new NoopDialogClickListener(activity));
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        // 清除 FLAG_NOT_FOCUSABLE 与 FLAG_ALT_FOCUSABLE_IM，使对话框可以弹出软键盘
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Asks for the keyboard to be shown as soon as the dialog opens, which only works once the
        // focus flags above are cleared.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.show();
    }
}
