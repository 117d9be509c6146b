package com.elnoren.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoren.backend.BackendStub;
import com.elnoren.email.TestMailServer;
import com.elnoren.email.activity.LoginActivity;
import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.main.MainActivity;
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
 * Run as `mvn test -Dtest=StartApp#home` or `mvn test -Dtest=StartApp#email`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** The app's home: the backend stand-in with a signed-in user's groups, then the launcher. */
    @Test
    public void home() throws Exception {
        BackendStub backend = BackendStub.start();
        backend.groups.add("g1", "数学小组", 1);
        backend.groups.add("g2", "英语小组", 1).top = 1;
        backend.groups.add("g3", "物理小组", 0);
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

    static void show(Activity activity, String name) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("=== " + activity.getClass().getSimpleName() + " shows:");
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== screenshot: target/" + name + ".png");
    }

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
