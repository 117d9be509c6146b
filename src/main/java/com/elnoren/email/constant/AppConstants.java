/*
 * Holds values shared across the app: the page size behind the store's paging, a changeable trash
 * folder name and mail session, the `what` codes that background tasks post to the list fragment's
 * two handlers, and the mail server host and ports. The host and ports come from system properties
 * and fall back to local defaults.
 */
package com.elnoren.email.constant;

import javax.mail.Session;

public class AppConstants {
    /**
     * EmailStore uses this both as a multiplier and as a page length. Reading up to page 3 gives a
     * limit of 60 rows, and each further page read from an offset takes 20.
     */
    public static final int PAGE_SIZE_INT = 20;
    /** The trash folder; the same folder as the pref sp_delete_folder_name (EmailPrefs keeps them equal). */
    public static String TRASH_FOLDER_NAME = "Trash";
    /**
     * This is static and unassigned here, so every user shares whatever session is stored in it
     * last.
     */
    public static Session mailSession;

    /**
     * These are Message.what codes. The fragment's list handler reacts to MSG_EMAILS_SAVED and
     * MSG_LIST_REFRESHED; its operation handler switches on the delete, move, batch-read,
     * seen-failure and detail-parsed codes, so the values must stay distinct.
     */
    public static final int MSG_DELETE_SUCCESS = 1001;
    public static final int MSG_OPERATION_FAILED = 1002;
    public static final int MSG_DETAIL_LOADED = 1003;
    public static final int MSG_STAR_RESULT = 1004;
    public static final int MSG_READ_RESULT = 1005;
    public static final int MSG_PAGE_LOADED = 1006;
    public static final int MSG_SAVE_DONE = 1007;
    public static final int MSG_BATCH_MARK_READ = 1008;
    public static final int MSG_DETAIL_PARSED = 1009;
    public static final int MSG_LIST_REFRESHED = 1010;
    public static final int MSG_EMAILS_SAVED = 1011;
    public static final int MSG_MARK_SEEN_SUCCESS = 1012;
    public static final int MSG_MARK_SEEN_FAILED = 1013;
    public static final int MSG_CLEAR_SEEN_SUCCESS = 1014;
    public static final int MSG_CLEAR_SEEN_FAILED = 1015;
    public static final int MSG_DELETE_FAILED = 1016;
    public static final int MSG_MOVE_SUCCESS = 1017;
    public static final int MSG_MOVE_FAILED = 1018;

    // The mail server settings, read here only (system properties; tests and the start point them at GreenMail).
    public static String mailHost() {
        // Each call reads the property again, so a value set before the first connection is
        // enough.
        return System.getProperty("elnoren.mail.host", "127.0.0.1");
    }

    public static String imapPort() {
        return System.getProperty("elnoren.mail.imap.port", "143");
    }

    public static String smtpPort() {
        return System.getProperty("elnoren.mail.smtp.port", "25");
    }
}
