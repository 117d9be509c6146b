/*
 * Saves a batch of emails for the activity's folder in the local database on a background thread,
 * then posts MSG_SAVE_DONE to the list handler.
 */
package com.elnoren.email.activity;

import android.util.Log;

import com.elnoren.email.bean.Email;
import com.elnoren.email.constant.AppConstants;
import com.elnoren.email.utils.LogUtils;

import java.util.List;

class SaveEmailsTask implements Runnable {
    final BatchEditingEmailActivity activity;

    final List<Email> emails;

    SaveEmailsTask(BatchEditingEmailActivity activity, List<Email> emails) {
        this.activity = activity;
        this.emails = emails;
    }

    @Override
    public void run() {
        try {
            activity.emailDao.saveEmails(emails, activity.folderName);
        } catch (Exception e) {
            LogUtils.e("BatchEditingEmailActivity.class", Log.getStackTraceString(e));
        }

        // Sent after the try block, so the handler is notified even when saving failed and was
        // only logged.
        activity.listHandler.obtainMessage(AppConstants.MSG_SAVE_DONE).sendToTarget();

    }
}
