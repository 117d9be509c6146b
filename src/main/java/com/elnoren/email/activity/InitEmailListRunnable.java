/*
 * Sets the activity's folder, loads locally stored emails and then syncs with the server, in that
 * order, on a background thread. If any step throws, the remaining steps are skipped and the error
 * is logged and shown through the activity.
 */
package com.elnoren.email.activity;

import android.util.Log;

import com.elnoren.email.utils.LogUtils;

class InitEmailListRunnable implements Runnable {
    final BatchEditingEmailActivity activity;

    InitEmailListRunnable(BatchEditingEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.folder = activity.initFolder();
            activity.loadLocalEmails();
            activity.syncEmails();
        } catch (Exception e) {
            LogUtils.e("BatchEditingEmailActivity.class", Log.getStackTraceString(e));
            activity.showError(e.getLocalizedMessage());
        }
    }
}
