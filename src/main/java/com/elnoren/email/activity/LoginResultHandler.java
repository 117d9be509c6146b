/*
 * Receives the login outcome through MailCallback, casting the result to a Session on success or
 * to a MessagingException on failure. A non-null session is stored in the app-wide constant and
 * the session holder, the account is saved and reloaded, and a success notifier is posted to the
 * UI thread. On failure the loading indicator is dismissed, and a toast is posted only when the
 * error message contains the authentication failure code.
 */
package com.elnoren.email.activity;

import com.elnoren.email.constant.AppConstants;
import com.elnoren.email.enums.LoginError;
import com.elnoren.email.utils.AccountUtils;
import com.elnoren.email.utils.MailSessionHolder;

import javax.mail.MessagingException;
import javax.mail.Session;

class LoginResultHandler implements MailCallback {
    final LoginTask loginTask;

    LoginResultHandler(LoginTask loginTask) {
        this.loginTask = loginTask;
    }

    @Override
    public void onFailure(Object result) {
        onLoginFailed((MessagingException) result);
    }

    @Override
    public void onSuccess(Object result) {
        onLoginSucceeded((Session) result);
    }

    public void onLoginSucceeded(Session session) {
        // A null session is ignored, so no notifier runs and no account is saved.
        if (session != null) {
            loginTask.activity.onSessionCreated();
            AppConstants.mailSession = session;
            MailSessionHolder.getInstance().setSession(session);
            AccountUtils.saveAccount(loginTask.account.getLoginName(), loginTask.activity.password);
            AccountUtils.loadAccounts();
            AccountUtils.bindContext(loginTask.activity);
            loginTask.activity.runOnUiThread(new LoginSucceededNotifier(this));
        }
    }


    public void onLoginFailed(MessagingException exception) {
        loginTask.activity.dismissLoading();
        if (exception.getLocalizedMessage().contains(LoginError.AUTHENTICATIONFAILED.getErrorCode())) {
           loginTask.activity.runOnUiThread(new LoginFailedNotifier(this));
        }
    }
}
