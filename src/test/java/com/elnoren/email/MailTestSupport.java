package com.elnoren.email;

import static org.junit.Assert.assertTrue;

import com.elnoren.email.service.MailClient;
import com.elnoren.email.utils.MailSessionHolder;
import com.icegreen.greenmail.imap.ImapServer;
import com.icegreen.greenmail.store.MailFolder;
import com.icegreen.greenmail.store.StoredMessage;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.mail.Flags;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

/** GreenMail on a fixed free port (so a stopped IMAP server comes back on it), a signed-in session, and mail helpers. */
public class MailTestSupport {
    public static GreenMail start() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        GreenMail greenMail = new GreenMail(new ServerSetup(port, "127.0.0.1", "imap"));
        greenMail.start();
        greenMail.setUser(TestMailServer.USER, TestMailServer.PASSWORD);
        System.setProperty("elnoren.mail.host", "127.0.0.1");
        System.setProperty("elnoren.mail.imap.port", String.valueOf(port));
        MailSessionHolder.getInstance().setSession(MailClient.openSession(TestMailServer.USER, TestMailServer.PASSWORD));
        return greenMail;
    }

    /** A new IMAP server on the stopped one's port, serving the same mail (GreenMail's own restart drops it). */
    public static ImapServer restartImap(GreenMail greenMail) throws InterruptedException {
        ImapServer imap = new ImapServer(greenMail.getImap().getServerSetup(), greenMail.getManagers());
        imap.startService();
        imap.waitTillRunning(5000);
        return imap;
    }

    /** Delivers "mail 1" .. "mail n" (bodies "body i") to the inbox, each newer than the one before. */
    public static void deliver(GreenMail greenMail, int n) throws Exception {
        for (int i = 1; i <= n; i++) {
            MimeMessage m = new MimeMessage((Session) null);
            m.setFrom("sender@elnoren.test");
            m.setSubject("mail " + i);
            m.setText("body " + i);
            m.setSentDate(new Date(1_700_000_000_000L + i * 60_000L));
            greenMail.getUserManager().getUser(TestMailServer.USER).deliver(m);
        }
    }

    public static MailFolder folder(GreenMail greenMail, String name) {
        return greenMail.getManagers().getImapHostManager().getFolder(greenMail.getUserManager().getUser(TestMailServer.USER), name);
    }

    /** The subjects of the folder's messages that have the flag (null: all; none if the folder is missing). */
    public static List<String> subjects(GreenMail greenMail, String name, Flags.Flag flag) {
        List<String> subjects = new ArrayList<>();
        MailFolder folder = folder(greenMail, name);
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
