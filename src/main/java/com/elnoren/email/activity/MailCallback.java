package com.elnoren.email.activity;

/** The outcome of a mail job: a javax.mail.Session on success, a javax.mail.MessagingException on failure. */
interface MailCallback {
    void onSuccess(Object result);

    void onFailure(Object result);
}
