/*
 * Shows an authentication failure toast on the login activity. LoginResultHandler posts this
 * runnable to the UI thread when the server rejects the credentials.
 */
package com.elnoren.email.activity;

import com.elnoren.email.enums.LoginError;
import com.elnoren.email.utils.ToastUtils;

class LoginFailedNotifier implements Runnable {
    final LoginResultHandler handler;

    LoginFailedNotifier(LoginResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        ToastUtils.show(handler.loginTask.activity, LoginError.AUTHENTICATIONFAILED.toString());
    }
}
