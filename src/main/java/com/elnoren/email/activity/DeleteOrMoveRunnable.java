/*
 * Deletes or moves the emails selected in the batch editing screen on a background thread, then
 * reports the outcome to the activity's operation handler. It reads the folder name, preferences,
 * mail service, selected UIDs and adapter straight from the activity when it runs, so these must
 * already be set up before the runnable is posted. If the server call throws, it builds one failed
 * queue entry per selected email and sends the list as the failure message's object so the handler
 * can keep them for retry.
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

class DeleteOrMoveRunnable implements Runnable {
    final BatchEditingEmailActivity activity;

    DeleteOrMoveRunnable(BatchEditingEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Inside the deleted folder mails are flagged deleted, elsewhere they are moved there
            if (activity.folderName.equals(activity.prefs.getString("sp_delete_folder_name")))
                activity.mailService.flagMessages(activity.folderName, activity.getSelectedUids(), Flags.Flag.DELETED);
            else
                activity.mailService.moveMessages(activity.folderName, activity.getSelectedUids(), AppConstants.TRASH_FOLDER_NAME);
            // Reached only when the flag or move call returned without throwing, and no payload is
            // attached.
            activity.operationHandler.obtainMessage(AppConstants.MSG_DELETE_SUCCESS).sendToTarget();
        } catch (Exception e) {
            LogUtils.e("BatchEditingEmailActivity.class", "批量删除失败== " + Log.getStackTraceString(e));
            // This list is sent even when nothing is selected, so the failure message always
            // carries a non-null list.
            List<FailedQueueInfo> failedQueueInfos = new ArrayList<>();
            if (!CollectionUtils.isEmpty(activity.adapter.getSelectedEmails())) {
                for (int i = 0; i < activity.adapter.getSelectedEmails().size(); i++) {
                    Email email = activity.adapter.getSelectedEmails().get(i);
                    // The same folder test as the try block picks the entry kind: a DELETE entry
                    // inside the deleted folder, otherwise a MOVE entry whose first parameter is
                    // the source folder and second the trash folder.
                    if (activity.folderName.equals(activity.prefs.getString("sp_delete_folder_name"))) {
                        FailedQueueInfo info = FailedQueueInfo.of(email, FailedOptionType.DELETE.getType());
                        info.setFailTime(System.currentTimeMillis());
                        info.setOptParam1(AppConstants.TRASH_FOLDER_NAME);
                        failedQueueInfos.add(info);
                    } else {
                        FailedQueueInfo info = FailedQueueInfo.of(email, FailedOptionType.MOVE.getType());
                        info.setOptParam1(activity.folderName);
                        info.setFailTime(System.currentTimeMillis());
                        info.setOptParam2(AppConstants.TRASH_FOLDER_NAME);
                        failedQueueInfos.add(info);
                    }
                }
            }
            Message message = activity.operationHandler.obtainMessage(AppConstants.MSG_OPERATION_FAILED);
            message.obj = failedQueueInfos;
            message.sendToTarget();
        }
    }
}
