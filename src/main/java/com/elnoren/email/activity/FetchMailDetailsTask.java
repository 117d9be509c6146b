/*
 * Downloads the full details of each given email from the mail server and stores them in the local
 * database. After each save, it notifies the activity's operation handler with the message ID as
 * payload. Errors are caught per email, so a failure is logged and the loop goes on with the rest.
 */
package com.elnoren.email.activity;

import android.os.Message;

import com.elnoren.email.bean.Email;
import com.elnoren.email.constant.AppConstants;
import com.elnoren.email.service.MailParser;
import com.elnoren.email.utils.LogUtils;

import java.util.List;

class FetchMailDetailsTask implements Runnable {
    final BatchEditingEmailActivity activity;
    final List<Email> emails;
    FetchMailDetailsTask(BatchEditingEmailActivity activity, List<Email> list) {
        this.activity = activity;
        this.emails = list;
    }
    @Override
    public void run() {
        for (Email email : emails) {
            try {
                MailParser mailDetail = activity.mailService.getMailDetail(activity.folderName, Long.valueOf(email.getMsgUID()));
                // Saving comes before the notice, so the detail is already stored when the handler
                // receives the message.
                activity.emailDao.saveMailDetail(mailDetail, activity.folderName, Long.valueOf(email.getMsgUID()));
                Message message = activity.operationHandler.obtainMessage(AppConstants.MSG_DETAIL_LOADED);
                message.obj = mailDetail.getMessageID();
                message.sendToTarget();

            } catch (Exception e) {
                LogUtils.e("BatchEditingEmailActivity.class", "getMailDetail== " + e.toString());
            }
        }
    }
}
