/*
 * Shows one post passed in by intent: its content is a JSON array of text and image blocks, and
 * its comments are a JSON array of Comment. When the content is not yet JSON, loadPostData fetches
 * content and comments from a cloud endpoint and then calls renderContent on the UI thread.
 * renderContent merges consecutive text blocks into one TextView, places image views between them,
 * and refills the comment list that CommentAdapter reads. showImageDialog records the URL in
 * imageUrl, so a later storage-permission grant in onRequestPermissionsResult can still save that
 * image.
 */
package com.app.raine.tangping.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bmob.v3.AsyncCustomEndpoints;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CloudCodeListener;

import com.app.raine.tangping.R;
import com.app.raine.tangping.bean.Comment;
import com.app.raine.tangping.bean.Post;
import com.app.raine.tangping.callback.CommentCallback;
import com.app.raine.tangping.views.TextImageButton;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import app.ui.listener.PostStatusListener;
import app.ui.listener.NativeViewStringClickListener;
import app.ui.listener.DeveloperModeClickListener;
import app.ui.listener.NativeViewActionClickListener;
import app.ui.listener.NativeViewPostActionListener;
import app.ui.listener.NativeViewSecondActionListener;
import app.ui.listener.OpenUrlClickListener;
import app.ui.listener.StartPostClickListener;
import app.ui.listener.ShareClickListener;
import app.ui.listener.ReportClickListener;
import app.ui.list.CommentAdapter;
import app.ui.listener.FinishNativeViewListener;
import app.ui.util.AppPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeViewActivity extends AppCompatActivity implements CommentCallback {

  private static final String TAG = "NativeViewActivity";
  public Post post;
  public List<Comment> comments = new ArrayList<>();
  public LinearLayout contentLayout;
  public RecyclerView commentsView;
  public CommentAdapter commentAdapter;
  public ProgressDialog progressDialog;
  public long[] clickTimes = new long[5];
  public AppPreferences appHelper;
  public ClipboardManager clipboardManager;
  public boolean loaded = false;
  public LinearLayout leftToolsLayout;
  public TextImageButton refreshButton ,removeButton ,markButton ,originButton,startButton,shareButton,feedbackButton;
  //过渡变量
  public String imageUrl = "";
  /**
   * Buffer of text blocks collected between images during renderContent. It is emptied at the
   * start of each render, and each time addTextView turns it into a view.
   */
  public String textContent = "";

  /**
   * Sends status, objectId and this device's id to the "change_post_status" endpoint.
   * PostStatusListener receives both the activity and the requested status to handle the reply.
   * JSONException from put propagates to the caller.
   */
  public static void markPost(NativeViewActivity activity,String objectId, int status) throws JSONException {
    Log.d(TAG, "markPost() called with: objectId = [" + objectId + "], status = [" + status + "]");

    AsyncCustomEndpoints aceClient = new AsyncCustomEndpoints();
    JSONObject params = new JSONObject();
    params.put("status", status);  // 使用 put 方法添加数据
    params.put("objectId", objectId);
    //加入deviceId
    params.put("deviceId", DeviceConfig.getDeviceId(activity));
    aceClient.callEndpoint("change_post_status",params, new PostStatusListener(activity,status));
  }
  /**
   * 渲染帖子内容和评论。
   */
  public final void renderContent() {
    // onCreate calls this directly without showing the dialog, so dismissing here must be harmless
    // when the dialog is not showing.
    progressDialog.dismiss(); // 数据加载完成，关闭对话框

    // Clearing first lets a second render, for example after loadPostData, replace the old views
    // instead of appending duplicates.
    contentLayout.removeAllViews();
    // Requires post content to be a JSON array whose elements each carry "type" and "raw"; other
    // shapes throw from Gson's parser.
    JsonArray contentArray = new JsonParser().parse(post.getContent()).getAsJsonArray();
    textContent = "";
    // Example: [text A, text B, img X, text C] gives a TextView "A\nB\n\n", then image X, then a
    // TextView "C\n\n" from the final flush.
    for (int i = 0; i < contentArray.size(); i++) {
      JsonObject data = contentArray.get(i).getAsJsonObject();
      String type = data.get("type").getAsString();
      // Blocks whose type is neither "text" nor "img" are skipped.
      if (type.equals("text")) {
        textContent += data.get("raw").getAsString() + "\n";
      } else if (type.equals("img")) {
        // Flushes pending text first so it appears above the image; the returned empty string
        // resets the buffer.
        textContent = addTextView(textContent, contentLayout);
        String url = data.get("raw").getAsString();
        Log.d(TAG, "onCreate() called with: data = [" + data + "]");
        Log.d(TAG, "addImageView() called with: linearLayout = [" + contentLayout + "], url = [" + url + "]");
        // A missing or empty image URL adds no view, but the text before it has already been
        // flushed.
        if (url != null && !url.isEmpty()) {
          ImageView contentImageView = new ImageView(this);
          contentImageView.setOnClickListener(new NativeViewStringClickListener(this, url));
          loadImage(url, contentImageView);
          contentLayout.addView(contentImageView);
        }
      }
    }
    // The return value is ignored here because textContent is reset at the start of the next
    // render.
    addTextView(textContent, contentLayout);
    // 更新评论
    String contentComment = post.getComment();
    // With no comment JSON, the existing list and adapter are left as they are.
    if (contentComment != null && !contentComment.isEmpty()) {

      comments.clear();
      Log.d(TAG, "onCreate() called with: comment = [" + contentComment + "]");
      // The comments list is refilled in place because CommentAdapter was built on this same list
      // instance.
      Comment[] commentsNew = new Gson().fromJson(contentComment, Comment[].class);
      for (int i = 0; i < commentsNew.length; i++) comments.add(commentsNew[i]);
      commentAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Loads the bitmap through Glide and writes it under Download on external storage. The file is
   * named by the current time in milliseconds. The scanner broadcast afterwards makes the file
   * visible to media apps. A failed write shows a failure toast instead.
   */
  public final void saveImage(String url) {
    Glide.with(this).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
      @Override
      public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        String savedPicName = System.currentTimeMillis() + ".png";
        //指定图片保存路径
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/Download/" + savedPicName);
        try {
          //将图片以输出流的方式写入到文件中,并指定文件格式
          FileOutputStream fileOutputStream = new FileOutputStream(file);
          // PNG is lossless, so the quality argument of 100 does not change the output.
          bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
          fileOutputStream.flush();
          fileOutputStream.close();//关闭,释放资源
        } catch (IOException e) {
          e.printStackTrace();
          Toast.makeText(NativeViewActivity.this, R.string.text_download_fail, Toast.LENGTH_SHORT).show();
          // Returning here skips the media-scanner broadcast and the success toast.
          return;
        }
        //通知系统扫描该文件
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(file)));
        Toast.makeText(NativeViewActivity.this, getString(R.string.text_download_to) + file, Toast.LENGTH_SHORT).show();
      }
    });
  }


  /**
   * Fetches content and comments by url and title, together with the device id, and shows the
   * progress dialog until renderContent dismisses it. On failure a log entry is written and the
   * dialog is dismissed.
   */
  public final void loadPostData() {
    Log.d(TAG, "getPostData() called " + post.getUrl());
    // On success, renderContent dismisses this dialog; on failure, the error branch below
    // dismisses it.
    progressDialog.show();
    AsyncCustomEndpoints aceClient = new AsyncCustomEndpoints();
    JSONObject params = new JSONObject();
    // A JSONException is only printed, and the request is still sent with whatever params were
    // set.
    try {
      params.put("url", post.getUrl());
      params.put("title", post.getTitle());
      params.put("deviceId", DeviceConfig.getDeviceId(this));
    } catch (JSONException e) {
      e.printStackTrace();
    }

    aceClient.callEndpoint("get_post_content_and_comment", params, new CloudCodeListener() {
      @Override
      public void done(Object object, BmobException e) {
        Log.d(TAG, "done() called with: object = [" + object + "], e = [" + e + "]");
        if (e == null) {
          // 云函数调用成功，将返回的 JSON 字符串解析为 Post 对象
          String result = object.toString();
          // Only comment and content are copied from the reply; the post's other fields keep the
          // values passed in by intent.
          Post updatedPost = new Gson().fromJson(result, Post.class);
          // 更新帖子的评论和内容
          post.setComment(updatedPost.getComment());
          post.setContent(updatedPost.getContent());
          // renderContent changes views, so it is posted to the UI thread.
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              renderContent();
            }
          });
        } else {
          // 云函数调用失败，处理错误
          Log.e(TAG, " " + e.getMessage());
          // After a failure nothing is rendered, so the content area stays empty.
          progressDialog.dismiss();
        }
      }
    });
  }

  /**
   * 加载图片并显示在指定的 ImageView 中。
   *
   * @param url 图片的 URL。
   * @return 包含图片的 ImageView。
   */
  public final ImageView loadImage(String url, ImageView contentImageView) {
    // Target.SIZE_ORIGINAL asks Glide to decode at the image's own pixel size rather than the
    // view's size. The same ImageView passed in is returned.
    Glide.with(this)
            .load(url)
            .placeholder(R.mipmap.ic_launcher) // 默认图片，加载过程中显示
            .error(android.R.drawable.ic_menu_delete) // 加载失败的时候显示的图片
            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
            .into(contentImageView);
    return contentImageView;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_view_native);

    findViewById(R.id.btn_back).setOnClickListener(new FinishNativeViewListener(this));
    ((TextView) findViewById(R.id.tv_title)).setText("线报详情");

    appHelper = AppPreferences.getInstance(this);
    clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

    // 从 Intent 中获取帖子数据
    Intent intent = getIntent();
    // The extra must hold a Post; it is dereferenced at once, so starting this activity without it
    // throws.
    post = (Post) intent.getSerializableExtra("INTENT_EXTRA_NAME_POST");

    // 设置帖子标题
    TextView textView = findViewById(R.id.tv_post_title);
    textView.setText(post.getTitle());
    textView.setOnClickListener(new DeveloperModeClickListener(this));

    // 初始化帖子内容视图
    contentLayout = findViewById(R.id.ll_content);
// 初始化评论视图
    commentsView = findViewById(R.id.rv_comments);
    // The adapter gets the comments list and this activity as its CommentCallback, so comment taps
    // reach onClickCommentImage and onClickCommentText.
    commentAdapter = new CommentAdapter(comments, this, this);
    commentsView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    commentsView.setAdapter(commentAdapter);

    // 设置数据加载对话框
    progressDialog = new ProgressDialog(this);
    progressDialog.setMessage(getString(R.string.text_data_loading));

    // 加载和渲染内容
    String content = post.getContent();
    // The dialog and adapter are created above because both branches use them. For example,
    // content "[{\"type\":\"text\",\"raw\":\"hi\"}]" renders at once, while an empty string or
    // text without "{" triggers a fetch.
    if (content != null && !content.isEmpty() && content.contains("{")) {
      // 内容需要是JsonString类型才渲染
      renderContent();
    } else {
      loadPostData();
    }

    //左侧开发者工具列表，开发者模式下才显示
    leftToolsLayout = findViewById(R.id.ll_left_tools);
    // Defaults to false when the preference is missing; otherwise the tools keep the visibility
    // set in the layout.
    if (appHelper.sharedPreferences.getBoolean("developer_status", false)) {
      leftToolsLayout.setVisibility(View.VISIBLE);
    }
    refreshButton = findViewById(R.id.tib_refresh);
    removeButton = findViewById(R.id.tib_remove);
    markButton = findViewById(R.id.tib_mark);
    originButton = findViewById(R.id.tib_origin);
    startButton = findViewById(R.id.tib_start);
    shareButton = findViewById(R.id.tib_share);
    feedbackButton = findViewById(R.id.tib_feedback);
    // Every tool button is wired whether or not developer mode is on; each listener is given this
    // activity.
    refreshButton.setOnClickListener(new NativeViewActionClickListener(this));
    removeButton.setOnClickListener(new NativeViewPostActionListener(this));
    markButton.setOnClickListener(new NativeViewSecondActionListener(this));
    originButton.setOnClickListener(new OpenUrlClickListener(this));
    startButton.setOnClickListener(new StartPostClickListener(this));
    shareButton.setOnClickListener(new ShareClickListener(this));
    feedbackButton.setOnClickListener(new ReportClickListener(this));
  }

  /**
   * Adds one TextView holding textContent plus an extra newline, and returns "" when it does so.
   * When given an empty string it adds nothing and returns that empty string, so callers can
   * always assign the result back to their buffer.
   */
  public final String addTextView(String textContent, LinearLayout linearLayout) {
    if (!textContent.isEmpty()) {
      final String content = textContent + "\n";
      TextView contentTextView = new TextView(this);
      contentTextView.setText(content);
      contentTextView.setTextSize(15);
      contentTextView.setSingleLine(false);
      // A tap copies the displayed text, including the extra trailing newline.
      contentTextView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          copyText(content);
        }
      });
      // Linkify.ALL marks web, email, phone and map text as links, and LinkMovementMethod makes
      // those spans respond to taps.
      contentTextView.setAutoLinkMask(Linkify.ALL);
      contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
      linearLayout.addView(contentTextView);
      textContent = "";
    }
    return textContent;
  }

  /**
   * 点击图片后弹窗显示的AlertDialog
   *
   * @param url
   */
  public final void showImageDialog(String url) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    ImageView imageView = new ImageView(this);
    imageView.setAdjustViewBounds(true);
    // Kept in a field because onRequestPermissionsResult receives no URL and must save this same
    // image after a grant.
    imageUrl = url;
    loadImage(url, imageView);
    builder.setView(imageView);
    builder.setPositiveButton(R.string.text_download_pic, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // 检查存储权限
        if (ContextCompat.checkSelfPermission(NativeViewActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
          // The request code 1001 is matched in onRequestPermissionsResult, which performs the
          // save once permission is granted.
          ActivityCompat.requestPermissions(NativeViewActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                  1001);
        } else {
          saveImage(url);
        }
      }
    });
    builder.setCancelable(true);
    builder.show();
  }

  /**
   * 复制文本
   * @param content
   */
  public final void copyText(String content) {
    ClipData clipData = ClipData.newPlainText("label", content);
    clipboardManager.setPrimaryClip(clipData);
    Toast.makeText(this, R.string.toast_copy_post_content_success, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onClickCommentImage(String url) {
    showImageDialog(url);
  }

  @Override
  public void onClickCommentText(String text) {
    copyText(text);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                         int[] grantResults) {
    // Other request codes are ignored. An empty grantResults array, such as from a cancelled
    // request, is treated as a denial.
    if (requestCode == 1001) {
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        saveImage(imageUrl);
      } else {
        Toast.makeText(this, R.string.permission_red_ext_denied_tips, Toast.LENGTH_SHORT).show();
      }
    }
  }

}
