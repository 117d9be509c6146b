/*
 * Marks one email as unread. The local store's seen flag is set to 0, the handler gets
 * MSG_CLEAR_SEEN_SUCCESS, and then the server flag is cleared by message number in the given
 * folder. If any step throws, a READ-type FailedQueueInfo tagged "ClearFlagSeen" with type 0 goes
 * to the handler as MSG_CLEAR_SEEN_FAILED.
 */
package com.elnoren.email.fragment;

import android.os.Handler;
import android.os.Message;

import com.elnoren.email.bean.Email;
import com.elnoren.email.bean.FailedQueueInfo;
import com.elnoren.email.constant.AppConstants;
import com.elnoren.email.enums.FailedOptionType;

class ClearSeenTask implements Runnable {
   final EmailPullFragment fragment;
   final Email email;
   final Handler handler;
   final String folder;

   ClearSeenTask(EmailPullFragment fragment, Email email, Handler handler, String folder) {
      this.fragment = fragment;
      this.email = email;
      this.handler = handler;
      this.folder = folder;
   }

   @Override
   public void run() {
      try {
         this.fragment.emailStore.setSeenFlag(this.email, 0);
         this.handler.obtainMessage(AppConstants.MSG_CLEAR_SEEN_SUCCESS).sendToTarget();
         this.fragment.mailClient.clearFlag(this.folder, this.email.getMessageNum());
      } catch (Exception e) {
         FailedQueueInfo failedInfo = FailedQueueInfo.of(this.email, FailedOptionType.READ.getType());
         // The failed entry records the fragment's currentFolder at failure time, not the folder
         // this task was built with.
         failedInfo.setOptParam1(this.fragment.currentFolder);
         failedInfo.setOptParam2("ClearFlagSeen");
         failedInfo.setType(0);
         Message message = this.handler.obtainMessage(AppConstants.MSG_CLEAR_SEEN_FAILED);
         message.obj = failedInfo;
         message.sendToTarget();
      }

   }
}
