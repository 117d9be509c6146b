/*
 * Moves one email to targetFolder. It is removed from the local store and MSG_MOVE_SUCCESS with
 * its mail ID is posted, then the server moves the message by UID from folder to targetFolder. If
 * any step throws, including a non-numeric UID, a MOVE-type FailedQueueInfo with source, target
 * and fail time goes out as MSG_MOVE_FAILED.
 */
package com.elnoren.email.fragment;

import android.os.Handler;
import android.os.Message;

import com.elnoren.email.bean.Email;
import com.elnoren.email.bean.FailedQueueInfo;
import com.elnoren.email.constant.AppConstants;
import com.elnoren.email.enums.FailedOptionType;

class MoveEmailTask implements Runnable {
   final EmailPullFragment fragment;
   final Email email;
   final Handler handler;
   final String folder;
   final String targetFolder;

   MoveEmailTask(EmailPullFragment fragment, Email email, Handler handler, String folder, String targetFolder) {
      this.fragment = fragment;
      this.email = email;
      this.handler = handler;
      this.folder = folder;
      this.targetFolder = targetFolder;
   }

   @Override
   public void run() {
      try {
         // Local removal and the success message come before the server call. A server failure
         // therefore arrives after the row is already gone, as a separate failed message.
         this.fragment.emailStore.removeEmail(this.email.getMailID());
         Message message = this.handler.obtainMessage(AppConstants.MSG_MOVE_SUCCESS);
         message.obj = this.email.getMailID();
         message.sendToTarget();
         this.fragment.mailClient.moveMessage(this.folder, Long.parseLong(this.email.getMsgUID()), this.targetFolder);
      } catch (Exception e) {
         FailedQueueInfo failedInfo = FailedQueueInfo.of(this.email, FailedOptionType.MOVE.getType());
         failedInfo.setOptParam1(this.folder);
         failedInfo.setOptParam2(this.targetFolder);
         failedInfo.setFailTime(System.currentTimeMillis());
         Message failedMessage = this.handler.obtainMessage(AppConstants.MSG_MOVE_FAILED);
         failedMessage.obj = failedInfo;
         failedMessage.sendToTarget();
      }

   }
}
