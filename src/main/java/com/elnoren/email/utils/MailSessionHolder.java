/*
 * Process-wide holder for the current JavaMail Session; the field is volatile, so a session set
 * after login is seen by MailClient.get() on other threads.
 */
package com.elnoren.email.utils;

import javax.mail.Session;

public class MailSessionHolder {
    private static final MailSessionHolder INSTANCE = new MailSessionHolder();
    private volatile Session session;

    public static MailSessionHolder getInstance() {
        return INSTANCE;
    }

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }
}
