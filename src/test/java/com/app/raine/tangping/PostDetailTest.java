/*
 * Exercises the post detail screen against the posts, comments and feedback held by CloudServer.
 * Each test reaches NativeViewActivity the way a user would: open starts the app, taps a row of
 * the home list and follows the started intent. The checks cover rendering, copying, image saving,
 * starring, sharing, reporting and the hidden developer tools. RecyclerView rows exist only after
 * a measure and layout pass, so every row lookup first lays out the whole window. Asynchronous
 * results are awaited by polling with Device.waitFor, and the dialog helpers idle the main looper
 * before reading the latest dialog.
 */
package com.app.raine.tangping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.raine.tangping.activity.MainActivity;
import com.app.raine.tangping.activity.NativeViewActivity;
import com.app.raine.tangping.activity.ViewActivity;
import com.app.raine.tangping.bean.Post;
import com.google.gson.Gson;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.cloud.CloudServer;
import stubs.host.Device;

public class PostDetailTest extends AppTestBase {
  /**
   * Set by the first open call and reused by later calls. JUnit makes a fresh instance for each
   * test method, so each test starts the app at most once.
   */
  private MainActivity main;

  /**
   * Forces a 1080 by 4000 pixel pass on the given root. The tall height lets RecyclerView bind
   * several rows at once; a row it has not bound has no view holder.
   */
  private static void layout(View root) {
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 1080, 4000);
  }

  private static View row(RecyclerView list, int i) {
    // For row i the adapter must already hold at least i + 1 items, so row 2 needs three loaded
    // comments.
    Device.waitFor(() -> list.getAdapter().getItemCount() > i);
    // Lays out from the root view so the list gets a size; without this the holder lookup below
    // returns null and the call throws.
    layout(list.getRootView());
    return list.findViewHolderForAdapterPosition(i).itemView;
  }

  /** Taps row i of the home list (线报: p101, p102, p103, p104, p_empty) and opens the detail screen. */
  private NativeViewActivity open(int i) {
    if (main == null) {
      main = startApp();
      // The home list appears only after startup finishes, so clicking before it exists would
      // fail.
      Device.waitFor(() -> main.findViewById(R.id.recyclerview) != null);
    }
    row(main.findViewById(R.id.recyclerview), i).performClick();
    // The row click only records an intent; follow turns it into the detail activity under test.
    NativeViewActivity a = follow(main, NativeViewActivity.class);
    // The detail content and comment rows need a layout pass before children or holders can be
    // read.
    layout(a.getWindow().getDecorView());
    return a;
  }

  private static String text(View v) {
    return ((TextView) v).getText().toString();
  }

  private static String clip(NativeViewActivity a) {
    // Reads the first item of the primary clip, so it throws if nothing has been copied yet.
    return a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
  }

  private static void await(String toast) {
    Device.waitFor(() -> toast.equals(lastToast()));
  }

  private static AlertDialog dialog() {
    // Clicks that open a dialog may post their work to the main looper, so the looper is idled
    // first; otherwise the latest dialog could be an older one.
    idle();
    return ShadowAlertDialog.getLatestAlertDialog();
  }

  private static void download(NativeViewActivity a, View image) {
    image.performClick();
    AlertDialog d = dialog();
    // Confirms that the dialog offers the picture download before pressing it, so a different
    // dialog fails here rather than later.
    assertEquals(a.getString(R.string.text_download_pic), d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    tap(d, DialogInterface.BUTTON_POSITIVE);
  }

  private static void tap(AlertDialog d, int button) {
    d.getButton(button).performClick();
    // Idling lets the button's click handler and the dialog dismissal run before the caller checks
    // results.
    idle();
  }

  @Test
  public void detailRendersContentAndCommentsAndCopiesText() {
    NativeViewActivity a = open(0);
    // Post p101 renders as text, image, text in that order, one view per content block.
    assertEquals(3, a.contentLayout.getChildCount());
    assertEquals(TextView.class, a.contentLayout.getChildAt(0).getClass());
    assertEquals(ImageView.class, a.contentLayout.getChildAt(1).getClass());
    // Each text block is shown with two trailing newlines.
    assertEquals("津贴当日有效。\n\n", text(a.contentLayout.getChildAt(2)));
    View comment = row(a.commentsView, 0);
    assertEquals("领到了188", text(comment.findViewById(R.id.tv_comment)));
    // Comment row 2 is an image comment: its image view is shown and its text view is hidden.
    View image = row(a.commentsView, 2);
    assertEquals(View.VISIBLE, image.findViewById(R.id.iv_comment).getVisibility());
    assertEquals(View.GONE, image.findViewById(R.id.tv_comment).getVisibility());

    a.contentLayout.getChildAt(0).performClick();
    // Tapping a content text copies that block's text and shows the copy toast; tapping a comment
    // text copies the comment.
    assertEquals("打开京东App搜索“津贴”即可领取。\n\n", clip(a));
    assertEquals(a.getString(R.string.toast_copy_post_content_success), lastToast());
    comment.findViewById(R.id.tv_comment).performClick();
    assertEquals("领到了188", clip(a));

    NativeViewActivity empty = open(4);
    // The fifth home row's detail fills its content after opening, so the test polls for the two
    // views instead of asserting at once.
    Device.waitFor(() -> empty.contentLayout.getChildCount() == 2);
    assertEquals("百亿补贴频道今日上新。\n\n", text(empty.contentLayout.getChildAt(0)));
    assertEquals("补贴价比平时低", text(row(empty.commentsView, 0).findViewById(R.id.tv_comment)));
    // Empties the local post content and views. Getting two views back after refresh shows that
    // refresh reloads the post rather than re-rendering the emptied copy.
    empty.post.setContent("[]");
    empty.contentLayout.removeAllViews();
    empty.refreshButton.performClick();
    Device.waitFor(() -> empty.contentLayout.getChildCount() == 2);
  }

  @Test
  public void imageDialogSavesWithPermissionAndAsksWithout() {
    File download = new File(Environment.getExternalStorageDirectory(), "Download");
    download.mkdirs();
    NativeViewActivity a = open(0);
    String saved = a.getString(R.string.text_download_to);
    shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    download(a, a.contentLayout.getChildAt(1));
    // The success toast is the saved-to prefix followed by the file path. Stripping the prefix
    // yields the file, which must sit directly in Download and be non-empty.
    Device.waitFor(() -> lastToast() != null && lastToast().startsWith(saved));
    File file = new File(lastToast().substring(saved.length()));
    assertEquals(download, file.getParentFile());
    assertTrue(file.length() > 0);

    shadowOf(a.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // With the permission denied, tapping a comment image must request storage access with request
    // code 1001 instead of saving.
    download(a, row(a.commentsView, 2).findViewById(R.id.iv_comment));
    assertEquals(1001, shadowOf(a).getLastRequestedPermission().requestCode);
    assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
    a.onRequestPermissionsResult(1001, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
        new int[] {PackageManager.PERMISSION_DENIED});
    assertEquals(a.getString(R.string.permission_red_ext_denied_tips), lastToast());
    a.onRequestPermissionsResult(1001, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
        new int[] {PackageManager.PERMISSION_GRANTED});
    // A denied result only toasts the tips; a later granted result goes on to save the pending
    // image without another tap.
    Device.waitFor(() -> lastToast().startsWith(saved));

    // With the Download folder removed, a save attempted with permission granted must end in the
    // failure toast.
    for (File f : download.listFiles()) {
      f.delete();
    }
    download.delete();
    shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    download(a, a.contentLayout.getChildAt(1));
    await(a.getString(R.string.text_download_fail));
  }

  @Test
  public void starSavesOnceThenOnlyToasts() {
    NativeViewActivity a = open(0);
    a.startButton.performClick();
    await(a.getString(R.string.text_start_success));
    // After the first star the button shows the yellow icon resource.
    assertEquals(R.drawable.ic_start_yellow,
        shadowOf(a.startButton.imageView.getDrawable()).getCreatedFromResId());
    String had = a.getString(R.string.text_had_started);
    a.startButton.performClick();
    await(had);
    // Clearing toasts first means the plain assertion below proves the third tap toasts the
    // already-starred text immediately, with no polling.
    ShadowToast.reset();
    a.startButton.performClick();
    assertEquals(had, lastToast());
  }

  @Test
  public void shareSendsLinkAndOriginOpensIt() {
    NativeViewActivity a = open(0);
    // The shared and origin link is built from the post's numeric id, 101.
    String link = "http://new.xianbao.fun/post/101.html";
    a.shareButton.performClick();
    Intent sent = shadowOf(a).getNextStartedActivity();
    // Unwraps a chooser intent if the app wraps its send intent in one, so either form passes.
    if (Intent.ACTION_CHOOSER.equals(sent.getAction())) {
      sent = sent.getParcelableExtra(Intent.EXTRA_INTENT);
    }
    assertEquals(Intent.ACTION_SEND, sent.getAction());
    String shared = sent.getStringExtra(Intent.EXTRA_TEXT);
    assertTrue(shared, shared.contains("京东 PLUS会员领188元津贴") && shared.contains(link));

    a.originButton.performClick();
    ViewActivity web = follow(a, ViewActivity.class);
    assertEquals(link, shadowOf(web.webView).getLastLoadedUrl());
    web.findViewById(R.id.btn_back).performClick();
    assertTrue(web.isFinishing());

    // A ViewActivity opened with the self flag set.
    ViewActivity self = Robolectric.buildActivity(ViewActivity.class, new Intent(a, ViewActivity.class)
        .putExtra("INTENT_EXTRA_NAME_URL", link).putExtra("INTENT_EXTRA_NAME_SELF", true)).setup().get();
    // Makes Robolectric throw when an intent resolves to no activity. The unknown scheme below
    // must therefore still be reported as handled, returning true, without the test failing.
    shadowOf(a.getApplication()).checkActivities(true);
    assertTrue(shadowOf(self.webView).getWebViewClient().shouldOverrideUrlLoading(self.webView, "nothandled://x"));
  }

  /**
   * Radio ids are clicked in the given order, so in a group the last id decides the chosen reason.
   */
  private static AlertDialog report(NativeViewActivity a, int... reasons) {
    a.feedbackButton.performClick();
    AlertDialog d = dialog();
    for (int id : reasons) {
      d.findViewById(id).performClick();
    }
    return d;
  }

  private static String sent(int n) {
    // Waits for exactly n stored feedback entries and returns the content of the nth, which is the
    // newest.
    Device.waitFor(() -> CloudServer.feedback().size() == n);
    return CloudServer.feedback().get(n - 1).get("content").getAsString();
  }

  @Test
  public void reportSendsTheChosenReason() {
    NativeViewActivity a = open(0);
    AlertDialog d = report(a, R.id.rb_other, R.id.rb_violation);
    // The free-text input is hidden unless the other reason is the final choice.
    assertEquals(View.GONE, d.findViewById(R.id.text_input_layout).getVisibility());
    tap(d, DialogInterface.BUTTON_POSITIVE);
    await(a.getString(R.string.toast_update_feedback_success));
    assertEquals("内容违规", sent(1));
    // Feedback carries the post's relative path, not the full link.
    assertEquals("/post/101.html", CloudServer.feedback().get(0).get("url").getAsString());
    tap(report(a, R.id.rb_invite), DialogInterface.BUTTON_POSITIVE);
    assertEquals("邀请拉人", sent(2));

    d = report(a, R.id.rb_violation, R.id.rb_other);
    assertEquals(View.VISIBLE, d.findViewById(R.id.text_input_layout).getVisibility());
    ((TextView) d.findViewById(R.id.et_input)).setText(" 假货 ");
    tap(d, DialogInterface.BUTTON_POSITIVE);
    assertEquals("假货", sent(3));

    d = report(a, R.id.rb_violation);
    // Cancelling sends nothing. The next submission is the fourth entry, not the fifth.
    tap(d, DialogInterface.BUTTON_NEGATIVE);
    assertFalse(d.isShowing());
    tap(report(a, R.id.rb_other), DialogInterface.BUTTON_POSITIVE);
    // Choosing other with an empty input sends a fixed placeholder text instead of an empty
    // string.
    assertEquals("用户未填写内容", sent(4));
  }

  @Test
  public void developerToolsAppearAfterFiveTapsAndChangeStatus() {
    NativeViewActivity a = open(0);
    // The emulated uptime starts near 0: move it past the 800 ms tap window first.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    View title = a.findViewById(R.id.tv_post_title);
    for (int i = 0; i < 4; i++) {
      title.performClick();
    }
    assertEquals(View.GONE, a.leftToolsLayout.getVisibility());
    title.performClick();
    // Only the fifth quick tap on the title reveals the tools; four taps leave them hidden.
    assertEquals(View.VISIBLE, a.leftToolsLayout.getVisibility());

    NativeViewActivity next = open(1);
    // The unlock carries over to a newly opened detail screen for post p102.
    assertEquals(View.VISIBLE, next.leftToolsLayout.getVisibility());
    String ok = next.getString(R.string.toast_update_post_status_success);
    next.removeButton.performClick();
    // The success toast ends with the new status code: 3 for remove and 6 for mark, matching what
    // CloudServer then stores.
    await(ok + 3);
    assertEquals(3, CloudServer.post("p102").get("status").getAsInt());
    next.markButton.performClick();
    await(ok + 6);
    assertEquals(6, CloudServer.post("p102").get("status").getAsInt());

    Gson gson = new Gson();
    // The Gson round trip yields a separate Post with id p999. Marking it makes the server report
    // that the post was not found, and that message reaches the toast.
    Post unknown = gson.fromJson(gson.toJson(a.post).replace("\"p101\"", "\"p999\""), Post.class);
    NativeViewActivity lost = Robolectric.buildActivity(NativeViewActivity.class,
        new Intent(a, NativeViewActivity.class).putExtra("INTENT_EXTRA_NAME_POST", unknown)).setup().get();
    lost.markButton.performClick();
    Device.waitFor(() -> lastToast().contains("post not found"));
  }
}
