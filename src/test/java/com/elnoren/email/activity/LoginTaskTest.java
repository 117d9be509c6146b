/*
 * Drives LoginActivity against the test mail server rule and checks what a login attempt leaves
 * behind: the shared session in AppConstants and MailSessionHolder, the next started activity, the
 * loading view and any toast. The first two tests go through the real form and button. The third
 * calls the task's callback directly with a failure, which tests the toast path alone. setUp
 * clears both static session holders so that no session carries over from an earlier test.
 */
package com.elnoren.email.activity;

import static com.elnoren.email.TestMailServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.elnoren.email.R;
import com.elnoren.email.TestMailServer;
import com.elnoren.email.bean.MailAccount;
import com.elnoren.email.constant.AppConstants;
import com.elnoren.email.enums.LoginError;
import com.elnoren.email.utils.MailSessionHolder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import javax.mail.AuthenticationFailedException;

@RunWith(RobolectricTestRunner.class)
public class LoginTaskTest {
    @Rule
    public final TestMailServer greenMail = new TestMailServer();
    LoginActivity activity;

    @Before
    public void setUp() {
        AppConstants.mailSession = null;
        MailSessionHolder.getInstance().setSession(null);
        // setup() takes the activity through create, start and resume, so its views can be found
        // and clicked.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Fills in the server's user and the given password, then clicks login. It checks that the
     * loading view is visible at once, before the asynchronous login has finished.
     */
    private void logIn(String password) {
        ((android.widget.EditText) activity.findViewById(R.id.et_address)).setText(TestMailServer.USER);
        ((android.widget.EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_loading).getVisibility());
    }

    @Test
    public void rightPasswordStoresSessionAndOpensList() throws Exception {
        logIn(TestMailServer.PASSWORD);
        // A successful login finishes the activity, so finishing is the signal that the task is
        // done.
        await(activity::isFinishing);
        // Both holders must refer to the very same session object, not to two equal ones.
        assertSame(AppConstants.mailSession, MailSessionHolder.getInstance().getSession());
        assertEquals(TestMailServer.USER, AppConstants.mailSession.getProperty("mail.imap.user"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EmailListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_loading).getVisibility());
    }

    @Test
    public void wrongPasswordOnlyDismissesLoading() throws Exception {
        logIn("wrong");
        // A wrong password does not finish the activity, so the test waits for the loading view to
        // be hidden instead.
        await(() -> activity.findViewById(R.id.tv_loading).getVisibility() == View.GONE);
        assertNull(AppConstants.mailSession);
        assertNull(MailSessionHolder.getInstance().getSession());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // This failure path must show no toast, unlike the failure with a code in the next test.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void authenticationFailedCodeShowsToast() {
        LoginTask task = new LoginTask(activity, new MailAccount(TestMailServer.USER));
        // The message starts with the bracketed code that is expected to map to
        // LoginError.AUTHENTICATIONFAILED.
        task.callback.onFailure(new AuthenticationFailedException("[AUTHENTICATIONFAILED] Invalid credentials (Failure)"));
        // The toast is shown from the main looper, so pending tasks are run before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(LoginError.AUTHENTICATIONFAILED.toString(), ShadowToast.getTextOfLatestToast());
        assertNull(AppConstants.mailSession);
    }
}
