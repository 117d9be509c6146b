/*
 * Marks every email in the fragment's current list as read on the mail server in one call. It runs
 * off the UI thread and uses the fragment's shared emailList, currentFolder and preferences. It
 * reports through messageHandler with MSG_BATCH_MARK_READ. A message with arg1 1 is posted before
 * the server call. If any step throws, a second message follows with arg1 0 and a list of
 * FailedQueueInfo entries.
 */
package com.elnoren.email.fragment;

import android.os.Message;
import android.util.Log;

import com.elnoren.email.bean.Email;
import com.elnoren.email.bean.FailedQueueInfo;
import com.elnoren.email.constant.AppConstants;
import com.elnoren.email.enums.FailedOptionType;
import com.elnoren.email.utils.CollectionUtils;
import com.elnoren.email.utils.LogUtils;

import java.util.ArrayList;

import javax.mail.Flags;

class BatchMarkReadTask implements Runnable {
   final EmailPullFragment fragment;

   BatchMarkReadTask(EmailPullFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run() {
      try {
         // Each UID string is parsed to a long. A non-numeric UID throws here, before any message
         // is sent, and goes straight to the failure path.
         long[] uids = new long[this.fragment.emailList.size()];

         for(int index = 0; index < this.fragment.emailList.size(); ++index) {
            uids[index] = Long.parseLong(this.fragment.emailList.get(index).getMsgUID());
         }

         Message message = this.fragment.messageHandler.obtainMessage(AppConstants.MSG_BATCH_MARK_READ);
         message.arg1 = 1;
         message.sendToTarget();
         // Star and unread are virtual folders; the messages live in the inbox
         if(this.fragment.currentFolder.equals(this.fragment.preferences.getString("sp_star_folder_name")) || this.fragment.currentFolder.equals(this.fragment.preferences.getString("sp_no_read_folder_name"))) {
            // This writes the fragment's shared currentFolder, not a local copy, so later fragment
            // code also sees the inbox.
            this.fragment.currentFolder = this.fragment.preferences.getString("sp_inbox_folder_name");
         }

         this.fragment.mailClient.flagMessages(this.fragment.currentFolder, uids, Flags.Flag.SEEN);
      } catch (Exception e) {
         LogUtils.debug("EmailPullFragment.class", "批量标记已读失败== " + Log.getStackTraceString(e));
         ArrayList<FailedQueueInfo> failedList = new ArrayList<>();

         // The emptiness check is repeated on every pass, so an emailList emptied meanwhile ends
         // the loop. Each entry is stamped with type 1 and the current time.
         for(int index = 0; !CollectionUtils.isEmpty(this.fragment.emailList) && index < this.fragment.emailList.size(); ++index) {
            Email email = this.fragment.emailList.get(index);
            FailedQueueInfo failedInfo = FailedQueueInfo.of(email, FailedOptionType.READ.getType());
            failedInfo.setOptParam1(this.fragment.currentFolder);
            failedInfo.setType(1);
            failedInfo.setFailTime(System.currentTimeMillis());
            failedList.add(failedInfo);
         }

         Message failedMessage = this.fragment.messageHandler.obtainMessage(AppConstants.MSG_BATCH_MARK_READ);
         failedMessage.obj = failedList;
         failedMessage.arg1 = 0;
         failedMessage.sendToTarget();
      }

   }
}
