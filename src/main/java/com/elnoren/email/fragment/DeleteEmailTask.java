/*
 * Deletes one email. It is removed from the local store and MSG_DELETE_SUCCESS carrying its mail
 * ID is posted, and only then is the server called. If any step throws, a FailedQueueInfo
 * describing the server action goes to the handler as MSG_DELETE_FAILED. The folder is checked
 * against the sp_delete_folder_name preference both when acting and when building the failure
 * entry, so both paths take the same branch.
 */
package com.elnoren.email.fragment;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.elnoren.email.bean.Email;
import com.elnoren.email.bean.FailedQueueInfo;
import com.elnoren.email.constant.AppConstants;
import com.elnoren.email.enums.FailedOptionType;
import com.elnoren.email.utils.LogUtils;

import javax.mail.Flags;

class DeleteEmailTask implements Runnable {
   final EmailPullFragment fragment;
   final String folder;
   final Email email;
   final Handler handler;

   DeleteEmailTask(EmailPullFragment fragment, String folder, Email email, Handler handler) {
      this.fragment = fragment;
      this.folder = folder;
      this.email = email;
      this.handler = handler;
   }

   @Override
   public void run() {
      try {
         // In the delete folder the message is flagged as deleted, elsewhere it is moved there
         if(this.folder.equals(this.fragment.preferences.getString("sp_delete_folder_name"))) {
            // Local removal and the success message come first, so the list updates before the
            // network call. A server failure after that arrives separately through the catch.
            this.fragment.emailStore.removeEmail(this.email.getMailID());
            Message deletedMessage = this.handler.obtainMessage(AppConstants.MSG_DELETE_SUCCESS);
            deletedMessage.obj = this.email.getMailID();
            deletedMessage.sendToTarget();
            this.fragment.mailClient.flagMessage(this.folder, Long.parseLong(this.email.getMsgUID()), Flags.Flag.DELETED);
            return;
         }

         this.fragment.emailStore.removeEmail(this.email.getMailID());
         Message movedMessage = this.handler.obtainMessage(AppConstants.MSG_DELETE_SUCCESS);
         movedMessage.obj = this.email.getMailID();
         movedMessage.sendToTarget();
         this.fragment.mailClient.moveMessage(this.folder, Long.parseLong(this.email.getMsgUID()), AppConstants.TRASH_FOLDER_NAME);
      } catch (Exception e) {
         FailedQueueInfo failedInfo;
         if(this.folder.equals(this.fragment.preferences.getString("sp_delete_folder_name"))) {
            // For a permanent delete, the entry is DELETE type and names TRASH_FOLDER_NAME as its
            // folder, not the folder string passed in.
            failedInfo = FailedQueueInfo.of(this.email, FailedOptionType.DELETE.getType());
            failedInfo.setFailTime(System.currentTimeMillis());
            failedInfo.setOptParam1(AppConstants.TRASH_FOLDER_NAME);
         } else {
            // For a move, the entry holds the source folder as parameter 1 and the trash folder as
            // parameter 2, the same layout MoveEmailTask uses.
            failedInfo = FailedQueueInfo.of(this.email, FailedOptionType.MOVE.getType());
            failedInfo.setOptParam1(this.folder);
            failedInfo.setFailTime(System.currentTimeMillis());
            failedInfo.setOptParam2(AppConstants.TRASH_FOLDER_NAME);
         }

         LogUtils.debug("EmailPullFragment.class", "delete email" + Log.getStackTraceString(e));
         Message failedMessage = this.handler.obtainMessage(AppConstants.MSG_DELETE_FAILED);
         failedMessage.obj = failedInfo;
         failedMessage.sendToTarget();
      }

   }
}
