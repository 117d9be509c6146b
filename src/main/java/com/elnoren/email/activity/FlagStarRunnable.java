/*
 * Stars the selected emails on the server from a background thread and reports through
 * MSG_STAR_RESULT messages whose arg1 is 1 or 0. The message with arg1 1 is sent before the server
 * call, so the handler receives it whether or not the call later succeeds. If the call throws, a
 * second message with arg1 0 follows, carrying one STAR failed queue entry per selected email for
 * retry. The folder, selection and handler are read from the activity at run time.
 */
package com.elnoren.email.activity;

import android.os.Message;
import android.util.Log;

import com.elnoren.email.bean.Email;
import com.elnoren.email.bean.FailedQueueInfo;
import com.elnoren.email.constant.AppConstants;
import com.elnoren.email.enums.FailedOptionType;
import com.elnoren.email.utils.CollectionUtils;
import com.elnoren.email.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import javax.mail.Flags;

class FlagStarRunnable implements Runnable {
    final BatchEditingEmailActivity activity;

    FlagStarRunnable(BatchEditingEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Message message = activity.operationHandler.obtainMessage(AppConstants.MSG_STAR_RESULT);
            message.arg1 = 1;
            message.sendToTarget();
            activity.mailService.flagMessages(activity.folderName, activity.getSelectedUids(), Flags.Flag.FLAGGED);
        } catch (Exception e) {
            LogUtils.e("BatchEditingEmailActivity.class", "批量标星失败== " + Log.getStackTraceString(e));
            // Queue every selected email so the failed operation can be retried
            List<FailedQueueInfo> failedQueueInfos = new ArrayList<>();
            if (!CollectionUtils.isEmpty(activity.adapter.getSelectedEmails())) {
                for (int i = 0; i < activity.adapter.getSelectedEmails().size(); i++) {
                    Email email = activity.adapter.getSelectedEmails().get(i);
                    // Each entry records the folder as its first parameter and type 1, with a fail
                    // time taken per entry.
                    FailedQueueInfo info = FailedQueueInfo.of(email, FailedOptionType.STAR.getType());
                    info.setOptParam1(activity.folderName);
                    info.setType(1);
                    info.setFailTime(System.currentTimeMillis());
                    failedQueueInfos.add(info);
                }
            }
            // arg1 0 marks this message as the failure report; obj is a list that may be empty.
            Message message = activity.operationHandler.obtainMessage(AppConstants.MSG_STAR_RESULT);
            message.obj = failedQueueInfos;
            message.arg1 = 0;
            message.sendToTarget();
        }
    }
}
