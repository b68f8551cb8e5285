/*
 * Turns text holding a short-video link into a playable video URL by pulling out the first http(s)
 * URL and sending it to the Bmob cloud function get_douyin_url. The function's JSON reply is read
 * with Gson into Douyin: error code 200 opens VideoDialogActivity with the returned URL, and any
 * other code shows the reply's message as a toast. On every resume the clipboard text is checked
 * against known video hosts, and a match that differs from the input field brings up a dialog
 * whose positive button goes to VideoConverterDialogListener. A non-cancelable spinner stays up
 * during the cloud call and is dismissed in its callback.
 */
package com.app.raine.tangping.activity;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.bmob.v3.AsyncCustomEndpoints;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CloudCodeListener;

import com.app.raine.tangping.R;
import com.app.raine.tangping.bean.Douyin;
import com.bumptech.glide.Glide;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.Gson;

import app.ui.listener.FinishVideoConverterClickListener;
import app.ui.listener.VideoConverterDialogListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoConverterActivity extends AppCompatActivity {
    private static final String TAG = "VideoConverterActivity";
    public ProgressDialog progressDialog = null;
    public EditText urlInput;
    public ImageView logoView;
    public ImageView clearView;
    /**
     * Does nothing while the activity is finishing, so no dialog is attached to a closing window.
     * It also does nothing when the clipboard text already equals the input field, so a link that
     * was already filled in is not offered again on the next resume. The cancel button has no
     * listener and only closes the dialog.
     */
    public final void showPasteDialog(String clipText) {
        Log.d(TAG, "showPasteDialog() called with: clipText = [" + clipText + "]");
        if (!isFinishing() && !clipText.equals(urlInput.getText().toString())) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
            builder.setTitle("发现视频链接");
            builder.setMessage("检测到剪贴板中包含视频链接，是否直接提取？");
            VideoConverterDialogListener dialogListener = new VideoConverterDialogListener(this, clipText);
            builder.setPositiveButton("提取", dialogListener);
            builder.setNegativeButton("取消", null);
            builder.create().show();
        }
    }

    /**
     * The dialog is kept in a field so the asynchronous callback can dismiss it later. Because it
     * cannot be cancelled, it blocks the screen until the cloud call reports back. JSONException
     * can only come from building the request body.
     */
    public final void parseVideoUrl(String url) throws JSONException {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("请稍候...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // 创建自定义端点请求
        AsyncCustomEndpoints asyncCustomEndpoints = new AsyncCustomEndpoints();
        JSONObject json = new JSONObject();
        json.put("url", url);

        // 调用自定义云函数，名称为 get_douyin_url
        asyncCustomEndpoints.callEndpoint("get_douyin_url", json, new CloudCodeListener() {
            @Override
            public void done(Object object, BmobException ex) {
                // On failure the error is only logged, so the user sees the spinner close with no
                // message.
                if (ex == null) {
                    // 云函数调用成功，返回结果
                    String result = object.toString();
                    jiexiResult(result);
                } else {
                    // 云函数调用失败
                    Log.e(TAG, " " + ex.getMessage());
                }
                // Dismissal runs after both branches, so the spinner closes whether the call
                // succeeded or failed.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * The result string is the cloud function's reply as text. For example, a reply with error 200
     * and data.url set to a link starts the preview screen with that link under "video_url". A
     * reply with any other code shows its msg field instead.
     */
    private void jiexiResult(String result) {
        Log.d(TAG, "jiexiResult() called with: result = [" + result + "]");
        Gson gson = new Gson();
        Douyin douyin = gson.fromJson(result, Douyin.class);
        int error = douyin.getError();
        String msg = douyin.getMsg();
        if (error == 200) {
            String downloadUrl = douyin.getData().getUrl();
            Intent intent = new Intent(this, VideoDialogActivity.class);
            intent.putExtra("video_url", downloadUrl);
            this.startActivity(intent);
        } else {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Any exception raised while reading the clipboard is printed and swallowed, so a clipboard
     * problem never interrupts resuming the screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "checkClipboard() called");
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                // When no primary clip is reported, it still asks for the clip and coerces its
                // first item to text, with its own catch. Otherwise it reads the first item's
                // plain text, which stays empty when the item has no text.
                if (!clipboard.hasPrimaryClip()) {
                    try {
                        ClipData clip = clipboard.getPrimaryClip();
                        if (clip != null) {
                            ClipData.Item item = clip.getItemAt(0);
                            if (item != null) {
                                CharSequence text = item.coerceToText(VideoConverterActivity.this);
                                if (text != null) {
                                    String clipText = text.toString().trim();
                                    if (!TextUtils.isEmpty(clipText) && isVideoLink(clipText)) {
                                        showPasteDialog(clipText);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ClipData clip = clipboard.getPrimaryClip();
                    ClipData.Item item = clip.getItemAt(0);
                    String clipText = "";
                    if (item.getText() != null) {
                        clipText = item.getText().toString().trim();
                    }
                    if (!TextUtils.isEmpty(clipText) && isVideoLink(clipText)) {
                        showPasteDialog(clipText);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean isVideoLink(String text) {
        Log.d(TAG, "isVideoLink() called with: text = [" + text + "]");
        String lowerText = text.toLowerCase();
        return lowerText.contains("douyin.com") ||
                lowerText.contains("iesdouyin.com") ||
                lowerText.contains("kuaishou.com") ||
                lowerText.contains("xiaohongshu.com") ||
                lowerText.contains("xhslink.com") ||
                (lowerText.contains("v.douyin.com") && lowerText.contains("http"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_douyin);

        ImageButton backBtn = findViewById(R.id.btn_back);
        backBtn.setOnClickListener(new FinishVideoConverterClickListener(this));

        TextView title = findViewById(R.id.tv_title);
        title.setText("短视频转链");

        urlInput = findViewById(R.id.et_zhuanhuan);
        logoView = findViewById(R.id.iv_logo);
        clearView = findViewById(R.id.iv_clear);


        Glide.with(this)
                .load(R.drawable.ic_duanship)
                .into(logoView);

        // Only onTextChanged acts: the clear icon is visible while the field has at least one
        // character and gone when it is empty.
        urlInput.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    // show clear button
                    clearView.setVisibility(View.VISIBLE);

                } else {
                    // dismiss clear button
                    clearView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        findViewById(R.id.iv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                urlInput.setText("");
            }
        });

        // Blank or whitespace-only input only shows a toast. If no http(s) URL can be found in the
        // text, a toast says no valid link was found. A JSONException from building the request is
        // rethrown unchecked.
        findViewById(R.id.btn_extract).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fullText = urlInput.getText().toString().trim();
                if (TextUtils.isEmpty(fullText)) {
                    Toast.makeText(VideoConverterActivity.this, "请输入视频链接", Toast.LENGTH_SHORT).show();
                    return;
                }
                String cleanedLink = extractHttpUrl(fullText);
                if (cleanedLink != null) {

                    try {
                        parseVideoUrl(cleanedLink);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                } else {
                    Toast.makeText(VideoConverterActivity.this, "未找到有效的短视频链接", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private static String extractHttpUrl(String text) {
        if (text == null || text.isEmpty()) return null;

        // 正则表达式：匹配http或https协议的URL
        String regex = "https?://(?:[-\\w.]|(?:%[\\da-fA-F]{2}))+[^\\s，。,]*";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(text);

        // 返回第一个匹配的URL
        return matcher.find() ? matcher.group() : null;
    }
}
