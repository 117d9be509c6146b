package com.elnoren.email.activity;

import android.content.Intent;

/**
 * Posted to the UI thread after the session and account are stored: opens the email list and closes the login screen.
 */
class LoginSucceededNotifier implements Runnable {
    final LoginResultHandler handler;

    LoginSucceededNotifier(LoginResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        LoginActivity activity = handler.loginTask.activity;
        activity.startActivity(new Intent(activity, EmailListActivity.class));
        activity.finish();
    }
}
