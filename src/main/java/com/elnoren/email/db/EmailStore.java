/*
 * Keeps a local SQLite copy of each folder's emails and a queue of server operations that failed,
 * shared through one instance per application context. Email rows are keyed by a mail id built
 * from folder and UID. saveEmails inserts envelope rows or refreshes their server state, and
 * saveMailDetail later fills in the content and clears the envelope mark. The removals keep
 * message numbers and folder contents in step with the server. Every read goes through the generic
 * query helper, which maps cursor rows through a Row callback.
 */
package com.elnoren.email.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elnoren.email.bean.Email;
import com.elnoren.email.bean.FailedQueueInfo;
import com.elnoren.email.constant.AppConstants;
import com.elnoren.email.service.MailParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The local emails per folder (newest first), their details, and the queue of failed server operations. */
public class EmailStore extends SQLiteOpenHelper {
    /**
     * Ties on sent_date are broken by UID, so offset paging sees a stable order even when two
     * emails share a timestamp.
     */
    private static final String ORDER = "sent_date DESC, uid DESC";
    private static EmailStore instance;
    private final Context app;

    private EmailStore(Context app) {
        super(app, "email.db", null, 1);
        this.app = app;
    }

    /** The one store of the application that the context belongs to (every screen shares it). */
    public static synchronized EmailStore get(Context context) {
        Context app = context.getApplicationContext();
        // A new helper is built whenever the given context's application context differs from the
        // one held. Otherwise the cached instance is returned.
        if (instance == null || instance.app != app) instance = new EmailStore(app);
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // mail_id is the primary key, which allows one row per folder and UID. envelope is 1 while
        // only header fields are stored and content is still empty.
        db.execSQL("CREATE TABLE email (mail_id TEXT PRIMARY KEY, folder TEXT, uid INTEGER, msg_num INTEGER,"
                + " message_id TEXT, subject TEXT, sender TEXT, sent_date INTEGER, seen INTEGER,"
                + " star INTEGER, replysign INTEGER, envelope INTEGER, content TEXT)");
        // fail_time and the autoincrement id together give the replay order; uid keeps the message
        // UID as text.
        db.execSQL("CREATE TABLE failed (id INTEGER PRIMARY KEY AUTOINCREMENT, opt_type INTEGER, type INTEGER,"
                + " param1 TEXT, param2 TEXT, fail_time INTEGER, uid TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The first page * PAGE_SIZE_INT emails of the folder (pages count from 1); a mutable ArrayList. */
    public ArrayList<Email> queryEmails(String folder, int page, boolean cumulative) {
        // Reads from the top with a bare limit, and a page below 1 counts as 1. Page 2 gives the
        // string "40", so up to 40 rows.
        return query("folder = ?", new String[]{folder}, String.valueOf(Math.max(page, 1) * AppConstants.PAGE_SIZE_INT));
    }

    /** Up to one page of the folder's emails from offset on, in the same order. */
    public ArrayList<Email> queryMoreEmails(String folder, int offset) {
        // The "offset,count" limit is SQLite's skip-then-take form. An offset of 40 returns rows
        // 41 to 60 in ORDER.
        return query("folder = ?", new String[]{folder}, offset + "," + AppConstants.PAGE_SIZE_INT);
    }

    public Email getEmailByUid(long uid, String folder) {
        return first(query("folder = ? AND uid = ?", new String[]{folder, String.valueOf(uid)}, "1"));
    }

    public Email getEmailByKey(String mailID) {
        return first(query("mail_id = ?", new String[]{mailID}, "1"));
    }

    /** Adds new emails as envelopes; for stored ones only the server state (number, flags) is updated. */
    public void saveEmails(List<?> emails, String folder) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (Object o : emails) {
                Email e = (Email) o;
                // The key is built from the target folder and the parsed UID. A UID that is not a
                // long throws here, which leaves the loop before setTransactionSuccessful, so
                // nothing from the batch is committed.
                String key = Email.key(folder, Long.parseLong(e.getMsgUID()));
                ContentValues v = new ContentValues();
                v.put("msg_num", e.getMessageNum());
                v.put("seen", e.isSeen() ? 1 : 0);
                v.put("star", e.isStar() ? 1 : 0);
                v.put("replysign", e.isReplysign() ? 1 : 0);
                // When a row already exists, only its number and flags change, keeping its
                // subject, content and envelope state. An insert happens only when no row matched.
                if (db.update("email", v, "mail_id = ?", new String[]{key}) > 0) continue;
                v.put("mail_id", key);
                v.put("folder", folder);
                v.put("uid", Long.parseLong(e.getMsgUID()));
                v.put("message_id", e.getMessageID());
                v.put("subject", e.getSubject());
                v.put("sender", e.getFrom());
                v.put("sent_date", e.getSentDate());
                // New rows start as envelopes until saveMailDetail stores their content.
                v.put("envelope", 1);
                db.insert("email", null, v);
            }
            // The transaction is marked successful only after every email is written, so any
            // exception rolls back the whole batch.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void saveMailDetail(MailParser detail, String folder, long uid) {
        ContentValues v = new ContentValues();
        v.put("message_id", detail.getMessageID());
        v.put("content", detail.getContent());
        v.put("envelope", 0);
        // Matches by folder and UID instead of mail_id. If saveEmails never created the row, no
        // row changes.
        getWritableDatabase().update("email", v, "folder = ? AND uid = ?", new String[]{folder, String.valueOf(uid)});
    }

    /** 1 = seen, 0 = unseen; local only. The email takes its row's current message number. */
    public void setSeenFlag(Email email, int seen) {
        ContentValues v = new ContentValues();
        v.put("seen", seen);
        getWritableDatabase().update("email", v, "mail_id = ?", new String[]{email.getMailID()});
        email.setSeen(seen == 1);
        // The row is re-read after the flag is written, so the caller's object takes the stored
        // message number, which removeEmail may have shifted.
        Email stored = getEmailByKey(email.getMailID());
        if (stored != null) email.setMessageNum(stored.getMessageNum());
    }

    /** Drops the row; the later messages of its folder move down one number, as the server's do on expunge. */
    public void removeEmail(String mailID) {
        SQLiteDatabase db = getWritableDatabase();
        // Renumbering runs before the delete because both subqueries need the row to still exist.
        // Removing message 3 from a folder of 5 turns 4 and 5 into 3 and 4. An unknown id makes
        // the subqueries NULL, so no row is renumbered.
        db.execSQL("UPDATE email SET msg_num = msg_num - 1 WHERE folder = (SELECT folder FROM email WHERE mail_id = ?)"
                + " AND msg_num > (SELECT msg_num FROM email WHERE mail_id = ?)", new Object[]{mailID, mailID});
        db.delete("email", "mail_id = ?", new String[]{mailID});
    }

    /** Drops the folder's rows of emails that the server's full listing of it no longer holds. */
    public void removeUnlisted(List<Email> listed, String folder) {
        Set<String> keys = new HashSet<>();
        for (Email e : listed) keys.add(e.getMailID());
        // Reads every row of the folder with no limit and deletes each one whose mail id is not in
        // the set. An empty listing therefore deletes the whole folder.
        for (Email e : query("folder = ?", new String[]{folder}, null))
            if (!keys.contains(e.getMailID())) getWritableDatabase().delete("email", "mail_id = ?", new String[]{e.getMailID()});
    }

    public void addFailed(FailedQueueInfo info) {
        ContentValues v = new ContentValues();
        v.put("opt_type", info.getOptType());
        v.put("type", info.getType());
        v.put("param1", info.getOptParam1());
        v.put("param2", info.getOptParam2());
        v.put("fail_time", info.getFailTime());
        v.put("uid", info.getMsgUID());
        // The new row id is stored back on the info so removeFailed deletes exactly this entry. On
        // an insert error SQLite's insert returns -1.
        info.setId(getWritableDatabase().insert("failed", null, v));
    }

    /** The queued failed operations, oldest first. */
    public List<FailedQueueInfo> getFailed() {
        // Ordered by failure time, with the id breaking ties, so replay follows the order in which
        // operations failed.
        return query("failed", null, null, "fail_time, id", null, c -> {
            FailedQueueInfo info = new FailedQueueInfo();
            info.setId(number(c, "id"));
            info.setOptType((int) number(c, "opt_type"));
            info.setType((int) number(c, "type"));
            info.setOptParam1(text(c, "param1"));
            info.setOptParam2(text(c, "param2"));
            info.setFailTime(number(c, "fail_time"));
            info.setMsgUID(text(c, "uid"));
            return info;
        });
    }

    public void removeFailed(FailedQueueInfo info) {
        getWritableDatabase().delete("failed", "id = ?", new String[]{String.valueOf(info.getId())});
    }

    private ArrayList<Email> query(String where, String[] args, String limit) {
        return query("email", where, args, ORDER, limit, c -> {
            Email e = new Email();
            e.setMailID(text(c, "mail_id"));
            e.setMsgUID(text(c, "uid"));
            e.setMessageNum((int) number(c, "msg_num"));
            e.setMessageID(text(c, "message_id"));
            e.setSubject(text(c, "subject"));
            e.setFrom(text(c, "sender"));
            e.setSentDate(number(c, "sent_date"));
            e.setSeen(number(c, "seen") == 1);
            e.setStar(number(c, "star") == 1);
            e.setReplysign(number(c, "replysign") == 1);
            e.setEnvelope(number(c, "envelope") == 1);
            e.setContent(text(c, "content"));
            return e;
        });
    }

    private interface Row<T> {
        T read(Cursor c);
    }

    /**
     * The cursor is closed by try-with-resources even if a Row mapping throws. A null limit reads
     * every matching row.
     */
    private <T> ArrayList<T> query(String table, String where, String[] args, String order, String limit, Row<T> row) {
        ArrayList<T> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(table, null, where, args, null, null, order, limit)) {
            while (c.moveToNext()) list.add(row.read(c));
        }
        return list;
    }

    private static String text(Cursor c, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException for a column the table does not
        // have.
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    private static long number(Cursor c, String column) {
        return c.getLong(c.getColumnIndexOrThrow(column));
    }

    private static Email first(List<Email> list) {
        return list.isEmpty() ? null : list.get(0);
    }
}
