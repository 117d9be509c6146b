package com.elnoren.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.backend.BackendStub;
import com.elnoren.email.TestMailServer;
import com.elnoren.email.activity.LoginActivity;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ViewAttachment;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.main.MainActivity;
import com.elnoren.mobile.note.bean.AttFile;
import com.elnoren.mobile.note.bean.AttVoice;
import com.elnoren.mobile.note.bean.AttWebPage;
import com.elnoren.mobile.note.widget.FileAttachmentView;
import com.elnoren.mobile.note.widget.VoiceAttachmentView;
import com.elnoren.mobile.note.widget.WebPageAttachmentView;
import com.elnoren.mobile.user.UserInfo;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start commands (README): each starts the stand-in servers a program needs, launches its launcher activity
 * under Robolectric, prints the texts the screen shows and writes a PNG of it under target/.
 * Run as `mvn test -Dtest=StartApp#home` or `mvn test -Dtest=StartApp#email`; `StartApp#attachments` shows the note
 * attachment views.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** The app's home: the backend stand-in with a signed-in user's groups, then the launcher. */
    @Test
    public void home() throws Exception {
        BackendStub backend = BackendStub.start();
        // g1 and g2 are joined (1) and appear in the stub's joined tree; g2 is also pinned through
        // top = 1. g3 is not joined (0), so it only appears in the stub's recommended list.
        backend.groups.add("g1", "数学小组", 1);
        backend.groups.add("g2", "英语小组", 1).top = 1;
        backend.groups.add("g3", "物理小组", 0);
        // Signs in before MainActivity is built, so the home screen is shown for user u1.
        LoginManager.getInstance(RuntimeEnvironment.getApplication()).login(new UserInfo("u1", "p1", "张三"));
        show(Robolectric.buildActivity(MainActivity.class).setup().get(), "start-home");
        backend.stop();
    }

    /** The email module: GreenMail with the user TestMailServer names, then the login screen. */
    @Test
    public void email() throws Exception {
        TestMailServer mail = new TestMailServer();
        mail.start();
        show(Robolectric.buildActivity(LoginActivity.class).setup().get(), "start-email");
        mail.stop();
    }

    /** The note attachment views as a note screen hosts them: a voice and a file served by crc, and a web page. */
    @Test
    public void attachments() throws Exception {
        BackendStub backend = BackendStub.start();
        // Keys are the crc or cloud object id the stub's file endpoints look up, matching the ids
        // set on the voice and file below.
        backend.fileBackend.files.put("voice1", "voice bytes");
        backend.fileBackend.files.put("file1", "file bytes");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout note = new LinearLayout(activity);
        note.setOrientation(LinearLayout.VERTICAL);
        AttVoice voice = new AttVoice();
        voice.setObjectId("voice1");
        voice.setFileLength(20480);
        voice.setVoiceLength(75);
        AttWebPage page = new AttWebPage();
        page.setTitle("课程介绍");
        page.setContent("本学期的课程安排");
        // The web page's URL points at the stub's own address, which only exists after start().
        page.setUrl(backend.base() + "/course");
        AttFile file = new AttFile();
        file.setName("讲义.pdf");
        file.setObjectId("file1");
        file.setFileLength(1536000);
        Attachment attachment = new Attachment();
        attachment.setAtt_voice(voice);
        attachment.setAtt_web(page);
        attachment.setAtt_file(file);
        // One Attachment carries the voice, web page and file parts. Each view gets the same
        // object, with only the attachment type changed just before its bind, paired by index with
        // types.
        ViewAttachment[] views = {new VoiceAttachmentView(activity), new WebPageAttachmentView(activity), new FileAttachmentView(activity)};
        int[] types = {26, 25, 0};
        for (int i = 0; i < views.length; i++) {
            attachment.setAttachmentType(types[i]);
            views[i].bindAttachment(attachment, true);
            note.addView(views[i]);
        }
        activity.setContentView(note);
        show(activity, "start-attachments");
        backend.stop();
    }

    /**
     * 100 rounds, each advancing the looper clock 20 ms and sleeping 20 ms of real time, about 2 s
     * of each. Delayed posts and replies from server threads get time to arrive and be handled on
     * the main looper before the screen is read.
     */
    static void show(Activity activity, String name) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // The decor view is the window's root, so both the text dump and the picture cover the
        // whole screen, title and content alike.
        View root = activity.getWindow().getDecorView();
        System.out.println("=== " + activity.getClass().getSimpleName() + " shows:");
        printTexts(root);
        // The bitmap takes the root's laid-out size; a root that was never laid out has width 0,
        // and createBitmap throws for that.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the file lands in target/ only when
        // run from the module's directory, as mvn does.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== screenshot: target/" + name + ".png");
    }

    /**
     * Pre-order, depth-first walk. A view that is GONE or INVISIBLE is skipped together with its
     * whole subtree, and TextViews with empty text print nothing.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
