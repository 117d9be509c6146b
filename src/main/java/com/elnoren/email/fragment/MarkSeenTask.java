/*
 * Marks one email as read. The local store's seen flag is set to 1 and MSG_MARK_SEEN_SUCCESS is
 * posted before the server flag is set by message number in folderName. If any step throws, a
 * READ-type FailedQueueInfo tagged "flagSeen" with type 1 is sent as MSG_MARK_SEEN_FAILED.
 */
package com.elnoren.email.fragment;

import android.os.Handler;
import android.os.Message;

import com.elnoren.email.bean.Email;
import com.elnoren.email.bean.FailedQueueInfo;
import com.elnoren.email.constant.AppConstants;
import com.elnoren.email.enums.FailedOptionType;

import javax.mail.Flags;

class MarkSeenTask implements Runnable {
   final EmailPullFragment fragment;
   final Email email;
   final Handler handler;
   final String folderName;

   MarkSeenTask(EmailPullFragment fragment, Email email, Handler handler, String folderName) {
      this.fragment = fragment;
      this.email = email;
      this.handler = handler;
      this.folderName = folderName;
   }

   @Override
   public void run() {
      try {
         this.fragment.emailStore.setSeenFlag(this.email, 1);
         this.handler.obtainMessage(AppConstants.MSG_MARK_SEEN_SUCCESS).sendToTarget();
         this.fragment.mailClient.setFlag(this.folderName, this.email.getMessageNum(), Flags.Flag.SEEN);
      } catch (Exception e) {
         FailedQueueInfo failedInfo = FailedQueueInfo.of(this.email, FailedOptionType.READ.getType());
         // This entry uses the task's own folderName, whereas ClearSeenTask records the fragment's
         // currentFolder.
         failedInfo.setOptParam1(this.folderName);
         failedInfo.setOptParam2("flagSeen");
         failedInfo.setType(1);
         Message message = this.handler.obtainMessage(AppConstants.MSG_MARK_SEEN_FAILED);
         message.obj = failedInfo;
         message.sendToTarget();
      }

   }
}
