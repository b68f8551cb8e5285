/*
 * Covers the short-video converter, its preview screen and the settings page. The converter pulls
 * a share link out of pasted text, or out of the clipboard after the user agrees. It resolves the
 * link to a video address and starts VideoDialogActivity with the video_url extra. The preview
 * plays, copies and replays that address and downloads the file into the public Downloads folder.
 * The download first asks for both storage permissions when they are missing. The settings page
 * lists nine items that each toast their title, and logout finishes the page only after
 * confirmation.
 */
package com.app.raine.tangping;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.raine.tangping.activity.MainActivity;
import com.app.raine.tangping.activity.PersonalInfoActivity;
import com.app.raine.tangping.activity.VideoConverterActivity;
import com.app.raine.tangping.activity.VideoDialogActivity;


import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import stubs.host.Device;

public class VideoAndSettingsTest extends AppTestBase {
  static final String LINK = "https://v.douyin.com/iRNBho6u/";
  /**
   * The address the link must resolve to, served from the local server on port 8765.
   */
  static final String VIDEO = "http://127.0.0.1:8765/files/sample.mp4";
  /**
   * The download requests these two permissions in this order, so each result array lines up with
   * it.
   */
  static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

  static void extract(VideoConverterActivity c, String text, String toast) {
    c.urlInput.setText(text);
    c.findViewById(R.id.btn_extract).performClick();
    Device.waitFor(() -> toast.equals(lastToast()));
  }

  VideoDialogActivity preview() {
    VideoConverterActivity c = openRow(startApp(), R.id.navigation_tools, 2, VideoConverterActivity.class);
    // The link is embedded in surrounding text to show that extraction finds it.
    c.urlInput.setText("看看这个 " + LINK + " 复制此链接");
    c.findViewById(R.id.btn_extract).performClick();
    Device.waitFor(() -> shadowOf(c).peekNextStartedActivity() != null);
    return follow(c, VideoDialogActivity.class);
  }

  static File downloaded(Activity a) throws Exception {
    // The toast prefix is 7 characters long, so substring(7) leaves just the saved path.
    // String.valueOf guards against a null toast while polling.
    Device.waitFor(() -> String.valueOf(lastToast()).startsWith("视频已保存到："));
    File file = new File(lastToast().substring(7));
    assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), file.getParentFile());
    assertTrue(file.getName().matches("video_\\d+\\.mp4"));
    // The saved bytes must equal the served sample file, read relative to the working directory.
    assertArrayEquals(Files.readAllBytes(new File("stubs/cloud/files/sample.mp4").toPath()), Files.readAllBytes(file.toPath()));
    return file;
  }

  @Test
  public void converterExtractsLinksAndOffersTheClipboard() {
    MainActivity main = startApp();
    ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", LINK));
    VideoConverterActivity c = openRow(main, R.id.navigation_tools, 2, VideoConverterActivity.class);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(BUTTON_POSITIVE).performClick();
    idle();
    assertEquals(LINK, c.urlInput.getText().toString());
    Device.waitFor(() -> shadowOf(c).peekNextStartedActivity() != null);
    assertEquals(VIDEO, shadowOf(c).getNextStartedActivity().getStringExtra("video_url"));

    // The clear control shows only while the input has text.
    assertEquals(View.VISIBLE, c.clearView.getVisibility());
    c.clearView.performClick();
    assertEquals("", c.urlInput.getText().toString());
    assertEquals(View.GONE, c.clearView.getVisibility());
    extract(c, "", "请输入视频链接");
    extract(c, "没有链接的文字", "未找到有效的短视频链接");
    // Empty input, text with no link and a link the server cannot resolve each give their own
    // toast.
    extract(c, "https://v.douyin.com/unknown/", "链接无法解析");
  }

  @Test
  public void previewPlaysCopiesReplaysAndDownloads() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
    VideoDialogActivity p = preview();
    assertEquals(VIDEO, shadowOf(p.videoView).getVideoURIString());
    p.findViewById(R.id.btnCopy).performClick();
    assertEquals(VIDEO, ((ClipboardManager) p.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
    p.findViewById(R.id.btnReplay).performClick();
    assertEquals("重新播放", lastToast());
    // Replay toasts and restarts playback, which leaves the view in the started state.
    assertEquals(ShadowVideoView.START, shadowOf(p.videoView).getCurrentVideoState());
    p.findViewById(R.id.btnDownload).performClick();
    downloaded(p);
    p.findViewById(R.id.btn_back).performClick();
    assertTrue(p.isFinishing());
  }

  @Test
  public void downloadAsksForStoragePermission() throws Exception {
    VideoDialogActivity p = preview();
    p.findViewById(R.id.btnDownload).performClick();
    // Without granted storage permissions, download requests them with code 1001 instead of
    // saving.
    assertEquals(1001, shadowOf(p).getLastRequestedPermission().requestCode);
    // Denying both only toasts; a later result granting both goes on to the download.
    p.onRequestPermissionsResult(1001, STORAGE, new int[] {PERMISSION_DENIED, PERMISSION_DENIED});
    assertEquals("需要存储权限才能下载视频", lastToast());
    p.onRequestPermissionsResult(1001, STORAGE, new int[] {PERMISSION_GRANTED, PERMISSION_GRANTED});
    downloaded(p);
  }

  @Test
  public void settingsListItemsAndConfirmLogout() {
    PersonalInfoActivity s = openRow(startApp(), R.id.navigation_mine, 1, PersonalInfoActivity.class);
    String[] titles = s.getResources().getStringArray(R.array.setting_items);
    // The settings rows share the parent of the orders button.
    ViewGroup items = (ViewGroup) s.findViewById(R.id.btn_orders).getParent();
    for (int i = 0; i < 9; i++) {
      // Rows start at child index 1, so the first child of the parent is skipped.
      View item = items.getChildAt(i + 1);
      assertEquals(titles[i], ((TextView) item.findViewById(R.id.tv_title)).getText().toString());
      assertEquals(R.drawable.ic_home_black_24dp,
          shadowOf(((ImageView) item.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId());
      item.performClick();
      assertEquals("点击了：" + titles[i], lastToast());
    }
    s.findViewById(R.id.btn_logout).performClick();
    // Cancelling the logout dialog keeps the page open; only the positive button finishes it.
    ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_NEGATIVE).performClick();
    idle();
    assertFalse(s.isFinishing());
    s.findViewById(R.id.btn_logout).performClick();
    ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
    idle();
    assertTrue(s.isFinishing());
  }
}
