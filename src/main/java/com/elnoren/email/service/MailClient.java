/*
 * Wraps JavaMail's IMAP store for the signed-in account. openSession builds and checks a Session,
 * get() hands out one client for the Session held in MailSessionHolder, and store() opens the
 * shared Store on first use and reconnects it when it has dropped. Each folder operation goes
 * through inFolder, which opens the named folder, runs a job and closes it, expunging when the
 * folder was opened read-write so that DELETED flags set by deletes and moves take effect on
 * close. Messages are addressed by UID through byUid, except in setFlag and clearFlag, which use
 * sequence numbers; replay maps a queued FailedQueueInfo back onto one of these operations.
 */
package com.elnoren.email.service;

import com.elnoren.email.bean.Email;
import com.elnoren.email.bean.FailedQueueInfo;
import com.elnoren.email.constant.AppConstants;
import com.elnoren.email.enums.FailedOptionType;
import com.elnoren.email.utils.MailSessionHolder;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.FetchProfile;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.UIDFolder;
import javax.mail.internet.MimeMessage;

/** The IMAP client of the logged-in account; one connected store, one folder operation at a time. */
public class MailClient {
    /**
     * Fixed for the life of this client; get() compares it by identity with the holder's current
     * Session to decide whether this client still fits.
     */
    private final Session session;
    /**
     * Created on the first store() call and reused after that; store() reconnects it whenever it
     * is no longer connected.
     */
    private Store store;

    /**
     * Replaced, not closed, when the session changes; the previous client's store is not touched
     * here.
     */
    private static MailClient shared;

    /** The one client of the logged-in session (every screen shares its connection). */
    public static synchronized MailClient get() {
        Session session = MailSessionHolder.getInstance().getSession();
        // Identity check: once a new login puts a different Session in the holder, the next get()
        // builds a new client instead of reusing the old connection.
        if (shared == null || shared.session != session) shared = new MailClient(session);
        return shared;
    }

    private MailClient(Session session) {
        this.session = session;
    }

    /** Makes the account's session (server from AppConstants) and checks the login by connecting once. */
    public static Session openSession(final String user, final String password) throws MessagingException {
        // IMAP and SMTP share the host and the user; the timeouts are in milliseconds, so 15 s to
        // connect and 30 s for each read.
        Properties props = new Properties();
        props.put("mail.store.protocol", "imap");
        props.put("mail.imap.host", AppConstants.mailHost());
        props.put("mail.imap.port", AppConstants.imapPort());
        props.put("mail.imap.user", user);
        props.put("mail.imap.connectiontimeout", "15000");
        props.put("mail.imap.timeout", "30000");
        props.put("mail.smtp.host", AppConstants.mailHost());
        props.put("mail.smtp.port", AppConstants.smtpPort());
        props.put("mail.smtp.user", user);
        props.put("mail.smtp.auth", "true");
        // The Authenticator supplies the credentials whenever this session connects, which is why
        // store.connect() below takes no arguments.
        Session session = Session.getInstance(props, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(user, password);
            }
        });
        Store store = session.getStore("imap");
        // Connecting once is the login check: a wrong password or an unreachable host throws
        // MessagingException here, so no Session is returned, and the probe store is closed right
        // after.
        store.connect();
        store.close();
        return session;
    }

    /**
     * Synchronized, so concurrent callers share one connect; inFolder and moveMessages call it
     * while already holding this monitor, which Java's reentrant locks allow.
     */
    synchronized Store store() throws MessagingException {
        if (store == null) store = session.getStore("imap");
        if (!store.isConnected()) store.connect();
        return store;
    }

    /**
     * A job run against an already open folder; IOException is allowed because reading message
     * content can throw it.
     */
    private interface FolderJob<T> {
        T run(IMAPFolder folder) throws MessagingException, IOException;
    }

    /** Runs a job on the open folder; a read-write folder is closed with expunge, which ends deletes and moves. */
    private synchronized <T> T inFolder(String name, int mode, FolderJob<T> job) throws MessagingException {
        IMAPFolder folder = (IMAPFolder) store().getFolder(name);
        folder.open(mode);
        try {
            return job.run(folder);
        } catch (IOException e) {
            throw new MessagingException(e.getMessage(), e);
        } finally {
            // Runs even when the job throws; close(true) expunges, so messages flagged DELETED in
            // a read-write folder are removed now, while a read-only folder closes without
            // expunging.
            folder.close(mode == Folder.READ_WRITE);
        }
    }

    public List<String> listFolders() throws MessagingException {
        List<String> names = new ArrayList<>();
        // Lists every folder at any depth ("*") and keeps only those that can hold messages, so
        // folders that only contain other folders are left out.
        for (Folder f : store().getDefaultFolder().list("*"))
            if ((f.getType() & Folder.HOLDS_MESSAGES) != 0) names.add(f.getFullName());
        return names;
    }

    /** The envelopes and flags of every message of the folder, newest first. */
    public List<Email> fetchEnvelopes(final String folder) throws MessagingException {
        // Opened read-only, so building the list changes no flags on the server.
        return inFolder(folder, Folder.READ_ONLY, f -> {
            Message[] messages = f.getMessages();
            FetchProfile profile = new FetchProfile();
            profile.add(FetchProfile.Item.ENVELOPE);
            profile.add(FetchProfile.Item.FLAGS);
            profile.add(UIDFolder.FetchProfileItem.UID);
            // One batched fetch of envelope, flags and UID for all messages, so the loop below
            // does not go back to the server for each message.
            f.fetch(messages, profile);
            List<Email> emails = new ArrayList<>();
            // Walks from the highest sequence number down, so the newest-arrived message comes
            // first; with 3 messages the order is 3, 2, 1.
            for (int i = messages.length - 1; i >= 0; i--) {
                MimeMessage m = (MimeMessage) messages[i];
                long uid = f.getUID(m);
                Email e = new Email();
                // The key combines folder and UID because a UID is only unique within one folder.
                e.setMailID(Email.key(folder, uid));
                e.setMsgUID(String.valueOf(uid));
                e.setMessageNum(m.getMessageNumber());
                e.setMessageID(m.getMessageID());
                e.setSubject(m.getSubject());
                e.setFrom(MailParser.addresses(m.getFrom()));
                Date date = m.getSentDate();
                // A message with no Date header gets 0 instead of a null date.
                e.setSentDate(date == null ? 0 : date.getTime());
                e.setSeen(m.isSet(Flags.Flag.SEEN));
                e.setStar(m.isSet(Flags.Flag.FLAGGED));
                e.setReplysign(m.isSet(Flags.Flag.ANSWERED));
                emails.add(e);
            }
            return emails;
        });
    }

    /** Fetches one message by UID (peeking, so it stays unseen) and parses it. */
    public MailParser getMailDetail(String folder, final Long uid) throws MessagingException {
        return inFolder(folder, Folder.READ_ONLY, f -> {
            // getMessageByUID gives null when no message has that UID, for example after it was
            // expunged elsewhere, and that case is turned into an exception.
            IMAPMessage m = (IMAPMessage) f.getMessageByUID(uid);
            if (m == null) throw new MessagingException("no message " + uid + " in " + f.getFullName());
            // Peeking makes content reads leave the SEEN flag unset, so opening the detail does
            // not mark the mail read.
            m.setPeek(true);
            // Parsed here, while the folder is still open, because the content can only be read
            // before inFolder closes it.
            return new MailParser(m);
        });
    }

    public void flagMessages(String folder, long[] uids, Flags.Flag flag) throws MessagingException {
        // Always sets the flag; clearing a flag by UID only happens through replay.
        flagUids(folder, uids, flag, true);
    }

    public void flagMessage(String folder, long uid, Flags.Flag flag) throws MessagingException {
        flagMessages(folder, new long[]{uid}, flag);
    }

    private void flagUids(String folder, final long[] uids, final Flags.Flag flag, final boolean set) throws MessagingException {
        inFolder(folder, Folder.READ_WRITE, f -> {
            // UIDs that are no longer in the folder are dropped by byUid, and the flag change is
            // applied to the rest in one call.
            f.setFlags(byUid(f, uids), new Flags(flag), set);
            return null;
        });
    }

    /** By message sequence number. */
    public void setFlag(String folder, int msgNum, Flags.Flag flag) throws MessagingException {
        flagNumber(folder, msgNum, flag, true);
    }

    /** Clears SEEN by message sequence number. */
    public void clearFlag(String folder, int msgNum) throws MessagingException {
        flagNumber(folder, msgNum, Flags.Flag.SEEN, false);
    }

    private void flagNumber(String folder, final int msgNum, final Flags.Flag flag, final boolean set) throws MessagingException {
        inFolder(folder, Folder.READ_WRITE, f -> {
            // Sequence numbers shift when earlier messages are expunged, so msgNum has to match
            // the folder's current numbering.
            f.getMessage(msgNum).setFlag(flag, set);
            return null;
        });
    }

    /** Copies the messages to the target (created if missing) and removes them from the source. */
    public void moveMessages(String folder, final long[] uids, final String target) throws MessagingException {
        inFolder(folder, Folder.READ_WRITE, f -> {
            Message[] messages = byUid(f, uids);
            // When none of the UIDs is found the target is neither created nor touched.
            if (messages.length == 0) return null;
            Folder to = store().getFolder(target);
            // A missing target folder is created as a folder that holds messages before anything
            // is copied.
            if (!to.exists()) to.create(Folder.HOLDS_MESSAGES);
            f.copyMessages(messages, to);
            // Copy first, then flag DELETED; the expunge when inFolder closes the source finishes
            // the move. If the copy throws, no flag is set and the source keeps the messages.
            f.setFlags(messages, new Flags(Flags.Flag.DELETED), true);
            return null;
        });
    }

    public void moveMessage(String folder, long uid, String target) throws MessagingException {
        moveMessages(folder, new long[]{uid}, target);
    }

    /** Runs one queued failed operation again (READ/STAR: type 1 sets the flag, 0 clears it). */
    public void replay(FailedQueueInfo info) throws MessagingException {
        // The queued UID is a decimal string; a value that is not a number throws
        // NumberFormatException before any server call.
        long[] uid = {Long.parseLong(info.getMsgUID())};
        int op = info.getOptType();
        // MOVE reads param1 as the source folder and param2 as the target; DELETE only sets
        // DELETED, which the expunge on close turns into removal.
        if (op == FailedOptionType.MOVE.getType()) moveMessages(info.getOptParam1(), uid, info.getOptParam2());
        else if (op == FailedOptionType.DELETE.getType()) flagMessages(info.getOptParam1(), uid, Flags.Flag.DELETED);
        else flagUids(info.getOptParam1(), uid, op == FailedOptionType.STAR.getType() ? Flags.Flag.FLAGGED : Flags.Flag.SEEN, info.getType() == 1);
    }

    /**
     * Keeps only the messages found, since getMessagesByUID leaves null slots for missing UIDs;
     * for UIDs {5, 9} with 9 gone the result holds one message.
     */
    private static Message[] byUid(IMAPFolder folder, long[] uids) throws MessagingException {
        List<Message> found = new ArrayList<>();
        for (Message m : folder.getMessagesByUID(uids)) if (m != null) found.add(m);
        return found.toArray(new Message[0]);
    }
}
