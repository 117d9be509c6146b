/*
 * Robolectric tests that drive WebAppViewerActivity through its WebView's shadow. Each test builds
 * the activity with open(), which passes WebViewerParams in the intent. The test then acts through
 * ShadowWebView history and WebViewClient callbacks, through broadcasts or through clicks on the
 * activity's buttons. It checks the loaded URL, the last evaluated JavaScript, the goBack count,
 * the started intents or the views' state. ThemeManager's mode and LoginManager's user are
 * process-wide, so a test that changes the theme restores it. The statistics test starts
 * BackendStub first so that the report reaches its queue.
 */
package com.elnoren.mobile.webapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.elnoren.backend.BackendStub;
import com.elnoren.document.Book;
import com.elnoren.mobile.R;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.main.ThemeManager;
import com.elnoren.mobile.rss.ui.RssImageActivity;
import com.elnoren.mobile.subject.audioplayer.PlayStatus;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.util.BroadcastActions;
import com.elnoren.widget.ReaderEx4Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WebAppViewerActivityTest {

    /**
     * The shadow WebView never fetches this URL; tests compare it with the loaded URL and build
     * derived URLs such as URL + "/2" and URL + ".png" from it.
     */
    private static final String URL = "http://127.0.0.1:9/app/page";

    /**
     * setup() runs create, start and resume, so the fragment's WebView and receivers exist on
     * return. fullScreen is passed straight to the params: 1 turns on scroll-driven full screen, 0
     * leaves it off.
     */
    private WebAppViewerActivity open(int fullScreen) {
        WebViewerParams params = new WebViewerParams();
        params.setUrl(URL);
        params.setTitle("资源中心");
        params.setUseClientTool(1);
        params.setFullScreenEnable(fullScreen);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebAppViewerActivity.class)
                .putExtra("webViewerParams", params);
        return Robolectric.buildActivity(WebAppViewerActivity.class, intent).setup().get();
    }

    /**
     * Every assertion on loading, evaluated script, history and goBack calls reads this shadow
     * rather than the real WebView.
     */
    private static ShadowWebView web(WebAppViewerActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webView));
    }

    @Test
    public void loadsTheUrlAndShowsTheTitle() {
        WebAppViewerActivity activity = open(0);
        assertEquals(URL, web(activity).getLastLoadedUrl());
        assertEquals("资源中心", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void nightModeTellsThePageAndWhitensTheBackArrow() {
        WebAppViewerActivity activity = open(0);
        // The mode is changed after the activity is running, so the assertions below check that
        // the activity reacts to the change. It is set back to 0 in finally because ThemeManager's
        // mode is static and would carry into later tests.
        ThemeManager.setThemeMode(1);
        try {
            assertTrue(web(activity).getLastEvaluatedJavascript().contains("{\"m_o_d_e\":\"nightmode\"}"));
            // Index 0 of getCompoundDrawables() is the left drawable, the back arrow whose fill
            // colour is checked.
            Drawable arrow = ((TextView) activity.findViewById(R.id.btnBack)).getCompoundDrawables()[0];
            assertEquals(Color.WHITE, ((GradientDrawable) arrow).getColor().getDefaultColor());
        } finally {
            ThemeManager.setThemeMode(0);
        }
    }

    @Test
    public void aFinishedBookDownloadOpensTheReader() {
        WebAppViewerActivity activity = open(0);
        Intent done = new Intent(BroadcastActions.DOWNLOAD_FINISHED).putExtra("bookinfo", new Book("1001", 0));
        // Android hands a receiver registered on an activity that activity as its context (Robolectric its base)
        for (BroadcastReceiver receiver : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(done)) {
            receiver.onReceive(activity, done);
        }
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReaderEx4Phone.class.getName(), started.getComponent().getClassName());
        // The reader is expected to open the book id plus ".txt" in the external cache dir: "1001"
        // gives <externalCache>/1001.txt.
        assertEquals(Uri.fromFile(new File(activity.getExternalCacheDir(), "1001.txt")), started.getData());
    }

    @Test
    public void aRecreatedViewKeepsOneReceiver() {
        WebAppViewerActivity activity = open(0);
        // Detaching and re-attaching the fragment destroys and recreates its view. If the view's
        // receiver were registered again without the old one being removed, two would match and
        // the count would be 2.
        activity.getSupportFragmentManager().beginTransaction().detach(activity.getViewer()).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(activity.getViewer()).commitNow();
        Intent done = new Intent(BroadcastActions.DOWNLOAD_FINISHED);
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(done).size());
    }

    @Test
    public void aVerticalScrollTogglesFullScreen() {
        // Full screen enabled (1), so vertical drags toggle the title bar.
        WebAppViewerActivity activity = open(1);
        View titleBar = activity.findViewById(R.id.title);
        // The finger moves up from y=400 to y=200, which hides the title bar and tells the page
        // stateFlag 1. The reverse drag from 200 to 400 shows it again with stateFlag 0.
        scroll(activity, 400, 200);
        assertEquals(View.GONE, titleBar.getVisibility());
        assertTrue(web(activity).getLastEvaluatedJavascript().contains("trigger(\"CLIENT_FULL_SCREEN\", {\"stateFlag\":1})"));
        scroll(activity, 200, 400);
        assertEquals(View.VISIBLE, titleBar.getVisibility());
        assertTrue(web(activity).getLastEvaluatedJavascript().contains("trigger(\"CLIENT_FULL_SCREEN\", {\"stateFlag\":0})"));
    }

    /**
     * The three events share downTime t, with the move at t+50 and the up at t+60. x stays at 100,
     * so only the vertical distance counts.
     */
    private static void scroll(WebAppViewerActivity activity, float fromY, float toY) {
        View webView = activity.findViewById(R.id.webView);
        long t = SystemClock.uptimeMillis();
        webView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        webView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, toY, 0));
        webView.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void backGoesBackInThePageFirst() {
        WebAppViewerActivity activity = open(0);
        visit(activity, URL);
        visit(activity, URL + "/2");
        // With two history entries, the first press is expected to go back in the page once and
        // leave the activity running. The second press finishes it.
        activity.onBackPressed();
        assertEquals(1, web(activity).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Both the shadow's history and the client's doUpdateVisitedHistory are fed. This way
     * canGoBack-style checks and the activity's own view of the navigation agree.
     */
    private static void visit(WebAppViewerActivity activity, String url) {
        WebView webView = activity.findViewById(R.id.webView);
        shadowOf(webView).pushEntryToHistory(url);
        shadowOf(webView).getWebViewClient().doUpdateVisitedHistory(webView, url, false);
    }

    @Test
    public void homeGoesToTheFirstPageAndCloseFinishes() {
        WebAppViewerActivity activity = open(0);
        visit(activity, URL);
        visit(activity, URL + "/2");
        visit(activity, URL + "/3");
        activity.findViewById(R.id.ibtnWebHome).performClick();
        // Three pages visited, and Home returns to the first, so 3 − 1 = 2 goBack calls.
        assertEquals(2, web(activity).getGoBackInvocations());
        activity.findViewById(R.id.btnCloseWb).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void telDialsAndImgclickOpensTheImage() {
        WebAppViewerActivity activity = open(0);
        WebView webView = activity.findViewById(R.id.webView);
        // true means the client handled the tel: link itself, by starting ACTION_DIAL with the
        // same URI, instead of letting the WebView load it.
        assertTrue(web(activity).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:10086"));
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals(Uri.parse("tel:10086"), call.getData());
        // The "imgclick:" prefix is stripped, and the rest reaches RssImageActivity as the
        // "imgUrl" extra.
        web(activity).getWebViewClient().shouldOverrideUrlLoading(webView, "imgclick:" + URL + ".png");
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals(RssImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(URL + ".png", image.getStringExtra("imgUrl"));
    }

    @Test
    public void aPageWithoutJsBridgeCanBeForwarded() {
        WebAppViewerActivity activity = open(0);
        LoginManager.getInstance(activity).login(new UserInfo("7", "7", "u"));
        WebView webView = activity.findViewById(R.id.webView);
        WebViewClient client = web(activity).getWebViewClient();
        client.onPageStarted(webView, URL, null);
        client.onPageFinished(webView, URL);
        // Idling 500 ms runs work posted with a delay after onPageFinished, which evaluates a
        // script. Answering its callback with "null" makes the page look like one without the JS
        // bridge, so the forward button falls back to sharing the URL.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        web(activity).getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        activity.findViewById(R.id.btnOper).performClick();
        // The started intent is a chooser; the share intent is its EXTRA_INTENT, whose text is
        // expected to end with the page URL.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(URL));
    }

    @Test
    public void aShownPageIsReportedToTheStatisticsServer() throws Exception {
        // start() points the app's base address at the stub, so the visit report from open(0)
        // lands in backend.reports.
        BackendStub backend = BackendStub.start();
        try {
            LoginManager.getInstance(RuntimeEnvironment.getApplication()).login(new UserInfo("7", "7", "u"));
            open(0);
            // poll waits up to 10 s for the report to arrive. A null here would fail the test with
            // a NullPointerException on the next line.
            Map<String, String> report = backend.reports.poll(10, TimeUnit.SECONDS);
            assertEquals("1", report.get("status"));
            assertEquals("7", report.get("uid"));
            assertEquals(URL, report.get("url"));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void maskAndAudioBroadcastsReachThePage() {
        WebAppViewerActivity activity = open(0);
        activity.sendBroadcast(new Intent(WebAppViewerFragment.HIDE_WEB_DIALOG_ACTION));
        // sendBroadcast only queues delivery; idling the main looper runs the receiver before the
        // script is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web(activity).getLastEvaluatedJavascript().endsWith("trigger(\"CLIENT_DISMISS_MASK\")"));
        activity.sendBroadcast(new Intent(WebAppViewerFragment.AUDIO_PLAY_STATUS_ACTION)
                .putExtra("status", new PlayStatus(URL, PlayStatus.PLAYING, 0, 0)));
        shadowOf(Looper.getMainLooper()).idle();
        String js = web(activity).getLastEvaluatedJavascript();
        // Passing js as the message shows the evaluated script when the check fails.
        assertTrue(js, js.contains("trigger(\"CLIENT_AUDIO_STATE\", {") && js.contains("\"state\":1"));
    }
}
