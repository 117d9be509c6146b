/*
 * Robolectric tests for the JavaScript bridge of the web app viewer. Each test opens
 * WebAppViewerActivity on inline HTML with client tools enabled, then calls the "androidjsbridge"
 * object's postNotification the way the page's script would. Results are checked in the viewer's
 * views, in started intents and dialogs, and in the last JavaScript the WebView evaluated, where
 * replies appear as trigger("NAME", json). Some tests build a second viewer from a started intent
 * and swap the activity and web fields to it.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.elnoren.mobile.R;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class JsProtocolTest {

    private ActivityController<WebAppViewerActivity> controller;
    private WebAppViewerActivity activity;
    /**
     * The shadow records the bridge object, history entries and evaluated JavaScript that the
     * assertions read.
     */
    private ShadowWebView web;

    @Before
    public void openViewer() {
        WebViewerParams params = new WebViewerParams();
        params.setHtml("<p>page</p>");
        params.setTitle("页面");
        // Client tools must be on for the bridge to be installed.
        params.setUseClientTool(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebAppViewerActivity.class)
                .putExtra("webViewerParams", params);
        controller = Robolectric.buildActivity(WebAppViewerActivity.class, intent).setup();
        activity = controller.get();
        web = shadowOf((WebView) activity.findViewById(R.id.webView));
    }

    /** A call exactly as the page's script makes it. */
    private void post(String name, String data) {
        ((WebAppViewerFragment.JsInterfaceBridge) web.getJavascriptInterface("androidjsbridge")).postNotification(name, data);
    }

    @Test
    public void encryptAnswersThePage() {
        post("CLIENT_ENCRYPT", "{\"text\":\"abc\"}");
        assertTrue(web.getLastEvaluatedJavascript(),
                web.getLastEvaluatedJavascript().contains("trigger(\"CLIENT_ENCRYPT\", {\"md5\":\"900150983cd24fb0d6963f7d28e17f72\"})"));
    }

    @Test
    public void aLinkedPageOnAnotherHostGetsNoAnswer() {
        // The current page is now on another host, so the bridge calls no trigger.
        web.pushEntryToHistory("http://other.example/x");
        post("CLIENT_ENCRYPT", "{\"text\":\"abc\"}");
        assertFalse(String.valueOf(web.getLastEvaluatedJavascript()).contains("CLIENT_ENCRYPT"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qrCodeReadsBackAsItsText() throws Exception {
        post("CLIENT_QR_CODE", "{\"text\":\"课程-测试 42\"}");
        String js = web.getLastEvaluatedJavascript();
        // The reply's JSON payload runs from the first '{' to the last '}' of the trigger call,
        // and its "path" names the PNG written to disk.
        byte[] file = Files.readAllBytes(Paths.get(new JSONObject(js.substring(js.indexOf('{'), js.lastIndexOf('}') + 1)).getString("path")));
        Bitmap png = BitmapFactory.decodeByteArray(file, 0, file.length);
        int[] pixels = new int[png.getWidth() * png.getHeight()];
        png.getPixels(pixels, 0, png.getWidth(), 0, 0, png.getWidth(), png.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(png.getWidth(), png.getHeight(), pixels);
        // ZXing decodes the PNG back to the exact text, multi-byte characters included.
        assertEquals("课程-测试 42", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
    }

    @Test
    public void titleBarChangesTheViewer() {
        // "visible":0 hides the whole title bar as well as renaming it.
        post("CLIENT_TITLE_BAR", "{\"title\":\"新标题\",\"visible\":0}");
        assertEquals("新标题", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.title).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void titleBarWordsStayClearOfTheTitle() {
        post("CLIENT_OPEN_WEB_PAGE", "{\"url\":\"http://127.0.0.1:9/a\",\"title\":\"课程主页\",\"useClientTool\":1,"
                + "\"showWebHomeBtn\":1,\"showCloseBtnOnForwardPage\":1}");
        // Opening a page starts a new viewer. The test builds that viewer from the started intent
        // and replaces activity and web with it.
        activity = Robolectric.buildActivity(WebAppViewerActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        WebView view = activity.findViewById(R.id.webView);
        web = shadowOf(view);
        // Each step fakes a page load: a history entry, the received title, then page finished.
        // After three loads the viewer can go back.
        for (String title : new String[]{"课程主页", "第二页B", "第三页C"}) {
            web.pushEntryToHistory("http://127.0.0.1:9/" + title);
            web.getWebChromeClient().onReceivedTitle(view, title);
            web.getWebViewClient().onPageFinished(view, "http://127.0.0.1:9/" + title);
        }
        TextView title = activity.findViewById(R.id.tvTitle);
        assertEquals("第三页C", title.getText().toString());
        // On a forward page the back and close buttons both show, left of the title.
        assertLeftToRight(activity.findViewById(R.id.btnBack), activity.findViewById(R.id.btnCloseWb), title);

        post("CLIENT_TITLE_BAR", "{\"title\":\"新标题\"}");
        post("CLIENT_TOOLBAR", "{\"buttons\":[{\"text\":\"保存\"},{\"text\":\"发布\"}]}");
        // The toolbar buttons are added to the second child of btnOper, after the home button.
        ViewGroup bar = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.btnOper)).getChildAt(1);
        assertEquals("新标题", title.getText().toString());
        assertLeftToRight(activity.findViewById(R.id.btnCloseWb), title, activity.findViewById(R.id.ibtnWebHome),
                bar.getChildAt(0), bar.getChildAt(1));
        bar.getChildAt(1).performClick();
        // A toolbar tap answers with the tapped button's index.
        assertTrue(web.getLastEvaluatedJavascript().contains("trigger(\"CLIENT_TOOLBAR\", {\"index\":1})"));
    }

    /** Each view is shown and ends, on screen, before the next one starts. */
    private static void assertLeftToRight(View... views) {
        // Runs pending layout so positions and widths are real. end is the right edge of the
        // previous view, e.g. a view at x=0 with width 48 makes the next one start at 48 or later.
        shadowOf(Looper.getMainLooper()).idle();
        int end = 0;
        for (View view : views) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            assertTrue(view + " starts at " + at[0] + ", before " + end, view.isShown() && at[0] >= end);
            end = at[0] + view.getWidth();
        }
    }

    @Test
    public void callPhoneOpensTheDialer() {
        post("CLIENT_CALL_PHONE", "{\"phone\":\"10086\"}");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // The number opens the dialer with a tel: URI. Nothing calls directly.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:10086"), dial.getData());
    }

    @Test
    public void selectImageAnswersWithThePickedUri() {
        post("CLIENT_SELECT_IMAGE", "{}");
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("image/*", pick.getType());
        // No reply before the picker returns.
        assertNull(web.getLastEvaluatedJavascript());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        // org.json escapes '/' as "\/", hence the escaped URI in the expected reply.
        assertTrue(web.getLastEvaluatedJavascript().contains("trigger(\"CLIENT_SELECT_IMAGE\", {\"uri\":\"content:\\/\\/media\\/1\"})"));
    }

    @Test
    public void badJsonOrAnEmptyFieldChangesNothing() {
        // The truncated JSON and the empty encrypt text are both ignored: the title and title bar
        // stay as set in openViewer and nothing is evaluated.
        post("CLIENT_TITLE_BAR", "{\"title\":\"新标题\",");
        post("CLIENT_ENCRYPT", "{\"text\":\"\"}");
        assertEquals("页面", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.title).getVisibility());
        assertNull(web.getLastEvaluatedJavascript());
    }

    @Test
    public void storageKeepsAValue() {
        post("CLIENT_STORAGE", "{\"key\":\"k\",\"value\":\"v\"}");
        // A request with only a key reads back the value stored by the first call.
        post("CLIENT_STORAGE", "{\"key\":\"k\"}");
        assertTrue(web.getLastEvaluatedJavascript().contains("trigger(\"CLIENT_STORAGE\", {\"value\":\"v\"})"));
    }

    @Test
    public void openUrlOpensANewViewer() {
        post("CLIENT_OPEN_URL", "{\"url\":\"http://127.0.0.1:9/a\",\"title\":\"A\"}");
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebAppViewerActivity.class.getName(), open.getComponent().getClassName());
        WebViewerParams params = open.getParcelableExtra("webViewerParams");
        assertEquals("http://127.0.0.1:9/a", params.getUrl());
        assertEquals("A", params.getTitle());
    }

    @Test
    public void eventShowsAndHidesTheMessageDialog() {
        // Type 1 shows a message dialog and type 2 dismisses the same dialog.
        post("CLIENT_EVENT", "{\"type\":1,\"message\":\"请稍候\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        post("CLIENT_EVENT", "{\"type\":2}");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void windowAsksForARefreshOnResume() {
        post("CLIENT_WINDOW", "{\"refreshOnResume\":1,\"type\":2}");
        // Nothing is sent until the activity resumes. The reply then echoes the requested type.
        assertNull(web.getLastEvaluatedJavascript());
        controller.pause().resume();
        assertTrue(web.getLastEvaluatedJavascript().contains("trigger(\"CLIENT_REFRESH_EVENT\", {\"type\":2})"));
    }
}
