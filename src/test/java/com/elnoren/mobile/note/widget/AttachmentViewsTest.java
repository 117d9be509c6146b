/*
 * Robolectric tests for the note attachment views that show voice, web-page and file attachments.
 * They bind a built Attachment and then tap, long-press or rebind it. Media playback is faked
 * through ShadowMediaPlayer: each source reports a 1000 ms length, and the create listener keeps
 * the shadow of the latest player so a test can read what was played. URLs are resolved against a
 * backend stub, and the tests then check the resolved URL in FileRelationDao, the player's data
 * source or the started intent, plus the downloaded cache file. tearDown stops the static
 * VoicePlayer so one test's playback can't leak into the next.
 */
package com.elnoren.mobile.note.widget;

import static com.elnoren.email.TestMailServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.elnoren.backend.BackendStub;
import com.elnoren.core.util.VoicePlayer;
import com.elnoren.mobile.R;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.note.bean.AttFile;
import com.elnoren.mobile.note.bean.AttVoice;
import com.elnoren.mobile.note.bean.AttWebPage;
import com.elnoren.mobile.note.dao.FileRelationDao;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.fanzhou.cache.CacheUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AttachmentViewsTest {
    private BackendStub backend;
    private Activity activity;
    /**
     * Null until a view creates a MediaPlayer, which lets tests assert that nothing played.
     */
    private ShadowMediaPlayer player;

    @Before
    public void setUp() throws Exception {
        backend = BackendStub.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // MediaInfo(duration, preparation delay): 1000 ms long and ready at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
    }

    @After
    public void tearDown() {
        VoicePlayer.stop();
        backend.stop();
    }

    /**
     * Type 26 is used for voice and 25 for web pages throughout these tests.
     */
    private static Attachment attachment(int type, AttVoice voice, AttWebPage web) {
        Attachment attachment = new Attachment();
        attachment.setAttachmentType(type);
        attachment.setAtt_voice(voice);
        attachment.setAtt_web(web);
        return attachment;
    }

    private static AttVoice voice(String objectId, String url, long fileLength) {
        AttVoice voice = new AttVoice();
        voice.setObjectId(objectId);
        voice.setUrl(url);
        voice.setFileLength(fileLength);
        // Fixed at 125, so the title assertion in the first test depends on it.
        voice.setVoiceLength(125);
        return voice;
    }

    /**
     * Binds with false and taps the first child, which is the path the playback tests start from.
     */
    private VoiceAttachmentView tap(AttVoice voice) {
        VoiceAttachmentView view = new VoiceAttachmentView(activity);
        view.bindAttachment(attachment(26, voice, null), false);
        view.getChildAt(0).performClick();
        return view;
    }


    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void voiceViewBindsVoiceAndHidesOtherTypes() {
        VoiceAttachmentView view = new VoiceAttachmentView(activity);
        view.bindAttachment(attachment(26, voice("v0", null, 1536), null), true);
        // 1536 / 1024 = 1.5, shown with one decimal.
        assertEquals("1.5KB", text(view, R.id.tvSize));
        // The title is the 125 voice length from voice(), formatted as minutes and seconds.
        assertEquals("2\u52065\u79d2", text(view, R.id.tvTitle));
        assertTrue(view.getChildAt(0).hasOnClickListeners());
        boolean[] told = {false};
        view.attachmentListener = () -> told[0] = true;
        // A long press both consumes the event and calls the attachment listener.
        assertTrue(view.getChildAt(0).performLongClick() && told[0]);
        // Rebinding the same view with a non-voice type hides it and removes its click handler, so
        // a recycled view can't play a stale voice.
        view.bindAttachment(attachment(25, null, new AttWebPage()), true);
        assertEquals(View.GONE, view.getChildAt(0).getVisibility());
        assertFalse(view.getChildAt(0).hasOnClickListeners());
        view.bindAttachment(attachment(26, voice("v0", null, 1536), null), false);
        assertEquals(View.VISIBLE, view.getChildAt(0).getVisibility());
    }

    @Test
    public void webPageViewBindsPageOpensViewerAndHidesOtherTypes() {
        AttWebPage page = new AttWebPage();
        page.setTitle("标题");
        page.setContent("摘要");
        page.setUrl("http://127.0.0.1/page");
        page.setLogo("http://127.0.0.1/logo.png?rw=200&rh=100");
        WebPageAttachmentView view = new WebPageAttachmentView(activity);
        view.bindAttachment(attachment(25, null, page), true);
        assertEquals("摘要", text(view, R.id.tvSubjectAuthor));
        // A tap opens the common web viewer with the page's URL and title.
        view.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebAppCommonViewer.class.getName(), intent.getComponent().getClassName());
        WebViewerParams params = intent.getParcelableExtra("webViewerParams");
        assertEquals("http://127.0.0.1/page", params.getUrl());
        assertEquals("标题", params.getTitle());
        // An immediate second tap starts no second viewer.
        view.getChildAt(0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        boolean[] told = {false};
        view.attachmentListener = () -> told[0] = true;
        assertTrue(view.getChildAt(0).performLongClick() && told[0]);
        // Bound with false, the web view gets no click handler.
        view.bindAttachment(attachment(25, null, page), false);
        assertFalse(view.getChildAt(0).hasOnClickListeners());
        view.bindAttachment(attachment(26, voice("v0", null, 1), null), true);
        assertEquals(View.GONE, view.getChildAt(0).getVisibility());
        assertFalse(view.getChildAt(0).hasOnClickListeners());
        view.bindAttachment(attachment(25, null, page), true);
        assertEquals(View.VISIBLE, view.getChildAt(0).getVisibility());
    }

    @Test
    public void tapOnCachedVoicePlaysTheCachedFile() throws Exception {
        String url = backend.base() + "/cached.amr";
        // Puts a file where the cache would store this URL, so the tap finds it already
        // downloaded.
        File cached = new File(CacheUtil.getCachePath(url));
        cached.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(cached)) {
            out.write("amr");
        }
        try {
            // At 5000 bytes this is over the size that asks for a dialog on mobile data (see the
            // 4096 case below), yet a cached file plays straight away.
            VoiceAttachmentView view = tap(voice("v1", url, 5000));
            shadowOf(Looper.getMainLooper()).idle();
            // The player gets the local file path, not the URL.
            assertEquals(DataSource.toDataSource(cached.getAbsolutePath()), player.getDataSource());
            assertEquals("v1", VoicePlayer.playingId);
            assertTrue(view.playing);
        } finally {
            cached.delete();
        }
    }

    @Test
    public void voiceWithoutUrlResolvesItByCrcStoresStreamsAndCachesIt() throws Exception {
        // The stub serves this content under crc "v2". The voice has no URL of its own.
        backend.fileBackend.files.put("v2", "voice bytes");
        VoiceAttachmentView view = tap(voice("v2", null, 500));
        await(() -> player != null);
        String url = backend.base() + "/api/file/data?crc=v2";
        // The URL resolved from the object id is stored so later lookups by object id find it.
        assertEquals(url, FileRelationDao.getInstance(activity).getByObjectId("v2").getUrl());
        // Playback streams from the resolved URL while the file downloads.
        assertEquals(DataSource.toDataSource(url), player.getDataSource());
        File cached = new File(CacheUtil.getCachePath(url));
        try {
            // Advances the main looper clock so the posted download and progress updates can
            // finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // The progress text is hidden once the cache file is complete.
            await(() -> cached.exists() && view.findViewById(R.id.tvProcess).getVisibility() == View.GONE);
            // The cached copy is the full body the stub served.
            assertEquals("voice bytes".length(), cached.length());
        } finally {
            cached.delete();
        }
    }

    @Test
    public void fileTapResolvesItsUrlByCrcStoresAndOpensIt() throws Exception {
        backend.fileBackend.files.put("f1", "pdf");
        AttFile file = new AttFile();
        file.setName("a.pdf");
        file.setObjectId("f1");
        Attachment attachment = new Attachment();
        attachment.setAtt_file(file);
        FileAttachmentView view = new FileAttachmentView(activity);
        // No type is set here. The view shows the file because att_file is present.
        view.bindAttachment(attachment, false);
        assertEquals("a.pdf", text(view, R.id.tvTitle));
        view.getChildAt(0).performClick();
        // URL resolution runs in the background, so the test waits until the open intent has been
        // started.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        String url = backend.base() + "/api/file/data?crc=f1";
        assertEquals(url, shadowOf(activity).getNextStartedActivity().getDataString());
        // The file relation is stored by crc, while the voice test reads it back by object id.
        assertEquals(url, FileRelationDao.getInstance(activity).getByCrc("f1").getUrl());
        // An attachment without a file hides the view, and binding the file again shows it.
        view.bindAttachment(new Attachment(), false);
        assertEquals(View.GONE, view.getChildAt(0).getVisibility());
        view.bindAttachment(attachment, false);
        assertEquals(View.VISIBLE, view.getChildAt(0).getVisibility());
    }

    @Test
    public void cloudVoicePlaysOrTellsWhyNot() throws Exception {
        backend.fileBackend.files.put("c1", "voice");
        // No object id: playback has to go through objectId2 and cloud-disk info.
        AttVoice voice = voice(null, null, 500);
        voice.setObjectId2("c1");
        tap(voice);
        await(() -> player != null);
        assertEquals(DataSource.toDataSource(backend.base() + "/api/file/data?crc=c1"), player.getDataSource());
        voice.setObjectId2("c2");
        // "c2" is not on the stub, so the address can't be resolved and an error toast follows.
        tap(voice);
        await(() -> "音频播放地址错误!".equals(ShadowToast.getTextOfLatestToast()));
        // A converting status produces the still-processing toast instead of playback.
        backend.route("/api/clouddisk/info", p -> "{\"status\":\"converting\"}");
        tap(voice);
        await(() -> "音频处理中…".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void offlineTapTellsTheNetworkIsDown() {
        // Without an active network the tap only shows a toast and no player is ever created.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        tap(voice("v4", backend.base() + "/v4.amr", 10));
        assertEquals("网络已断开", ShadowToast.getTextOfLatestToast());
        assertNull(player);
    }

    @Test
    public void largeVoiceOnMobileDataWaitsForTheDialog() {
        // Robolectric's default network is mobile data.
        String url = backend.base() + "/api/file/data?crc=v3";
        // 4096 bytes on mobile data triggers the confirmation dialog, and nothing plays until it
        // is accepted.
        tap(voice("v3", url, 4096));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertNull(player);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the playback that the positive button posts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DataSource.toDataSource(url), player.getDataSource());
    }
}
