package com.elnoren.email;

import static org.junit.Assert.assertTrue;

import com.elnoren.email.service.MailClient;
import com.elnoren.email.utils.MailSessionHolder;
import com.icegreen.greenmail.imap.ImapServer;
import com.icegreen.greenmail.store.MailFolder;
import com.icegreen.greenmail.store.StoredMessage;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.mail.Flags;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

/**
 * GreenMail (IMAP and SMTP on 127.0.0.1, free ports) with one user; the mail settings point at it once started.
 * As a test rule it runs around each test with that user's session open. Helpers put and read mail.
 */
public class TestMailServer extends GreenMail implements TestRule {
    public static final String USER = "demo@elnoren.test";
    public static final String PASSWORD = "secret";

    public TestMailServer() {
        super(new ServerSetup[]{new ServerSetup(0, "127.0.0.1", "imap"), new ServerSetup(0, "127.0.0.1", "smtp")});
    }

    @Override
    public synchronized void start() {
        super.start();
        setUser(USER, PASSWORD);
        System.setProperty("elnoren.mail.host", "127.0.0.1");
        System.setProperty("elnoren.mail.imap.port", String.valueOf(getImap().getPort()));
        System.setProperty("elnoren.mail.smtp.port", String.valueOf(getSmtp().getPort()));
    }

    @Override
    public Statement apply(Statement base, Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                start();
                try {
                    MailSessionHolder.getInstance().setSession(MailClient.openSession(USER, PASSWORD));
                    base.evaluate();
                } finally {
                    stop();
                }
            }
        };
    }

    /** A new IMAP server on the stopped one's port, serving the same mail (GreenMail's own restart drops it). */
    public ImapServer restartImap() throws InterruptedException {
        ImapServer imap = new ImapServer(getImap().getServerSetup(), getManagers());
        imap.startService();
        imap.waitTillRunning(5000);
        return imap;
    }

    /** Delivers "mail 1" .. "mail n" (bodies "body i") to the inbox, each newer than the one before. */
    public void deliver(int n) throws MessagingException {
        for (int i = 1; i <= n; i++) {
            MimeMessage m = new MimeMessage((Session) null);
            m.setFrom("sender@elnoren.test");
            m.setSubject("mail " + i);
            m.setText("body " + i);
            m.setSentDate(new Date(1_700_000_000_000L + i * 60_000L));
            getUserManager().getUser(USER).deliver(m);
        }
    }

    /** The subjects of the folder's messages that have the flag (null: all; none if the folder is missing). */
    public List<String> subjects(String name, Flags.Flag flag) {
        List<String> subjects = new ArrayList<>();
        MailFolder folder = getManagers().getImapHostManager().getFolder(getUserManager().getUser(USER), name);
        try {
            if (folder != null) for (StoredMessage m : folder.getMessages())
                if (flag == null || m.isSet(flag)) subjects.add(m.getMimeMessage().getSubject());
        } catch (MessagingException e) {
            throw new IllegalStateException(e);
        }
        return subjects;
    }

    /** Runs the main looper until done holds (lists that a worker changes may throw while read: not yet). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 800 && !holds(done); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS);
        }
        assertTrue(holds(done));
    }

    private static boolean holds(BooleanSupplier done) {
        try {
            return done.getAsBoolean();
        } catch (RuntimeException e) {
            return false;
        }
    }
}
