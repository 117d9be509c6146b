/*
 * Runs on a pool thread. It opens a mail session with the account's login name and the password
 * the activity read on click, then passes the session to a LoginResultHandler built for this task.
 * On a MessagingException it logs the error and passes the exception to onFailure.
 */
package com.elnoren.email.activity;

import com.elnoren.email.bean.MailAccount;
import com.elnoren.email.service.MailClient;
import com.elnoren.email.utils.LogUtils;

import javax.mail.MessagingException;

/**
 * Opens the account's mail session off the main thread and reports the outcome to its MailCallback.
 */
class LoginTask implements Runnable {
    final LoginActivity activity;
    final MailAccount account;
    final MailCallback callback;

    LoginTask(LoginActivity activity, MailAccount account) {
        this.activity = activity;
        this.account = account;
        this.callback = new LoginResultHandler(this);
    }

    @Override
    public void run() {
        try {
            callback.onSuccess(MailClient.openSession(account.getLoginName(), activity.password));
        } catch (MessagingException e) {
            LogUtils.e("LoginTask", e.toString());
            callback.onFailure(e);
        }
    }
}
