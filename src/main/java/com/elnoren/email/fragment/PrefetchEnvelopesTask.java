/*
 * Downloads full details for the visible emails that hold only an envelope. Each is saved to the
 * local store and announced with MSG_DETAIL_PARSED and its message ID. It runs only while the
 * fragment is added and emailList is non-empty.
 */
package com.elnoren.email.fragment;

import android.os.Message;
import android.util.Log;

import com.elnoren.email.bean.Email;
import com.elnoren.email.constant.AppConstants;
import com.elnoren.email.service.MailParser;
import com.elnoren.email.utils.CollectionUtils;
import com.elnoren.email.utils.LogUtils;

class PrefetchEnvelopesTask implements Runnable {
   final EmailPullFragment fragment;

   PrefetchEnvelopesTask(EmailPullFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run() {
      try {
         if(!CollectionUtils.isEmpty(this.fragment.emailList) && this.fragment.isAdded()) {
            int firstVisible = this.fragment.listView.getFirstVisiblePosition();
            int lastVisible = this.fragment.listView.getLastVisiblePosition();
            // A last position of -1 is replaced by PAGE_SIZE_INT, so the loop still covers the
            // first page.
            if(lastVisible == -1) {
               lastVisible = AppConstants.PAGE_SIZE_INT;
            }

            int start = firstVisible;
            // The loop starts one below the first visible position and stops before the last. For
            // first 3 and last 8 it covers indexes 2 through 7, which are list positions 3 to 8
            // with the header at 0.
            if(firstVisible > 0) {
               start = firstVisible - 1;
            }

            // Load the details of the visible emails that only have their envelope
            for(int position = start; position < lastVisible; ++position) {
               // Positions outside emailList are skipped. A single exception ends the whole loop,
               // unlike ParseEnvelopesTask.
               if(position >= 0 && position <= this.fragment.emailList.size() - 1) {
                  Email email = this.fragment.emailList.get(position);
                  if(email.isEnvelope()) {
                     LogUtils.debug("EmailPullFragment.class", "for 循环" + position);
                     MailParser parser = this.fragment.mailClient.getMailDetail(this.fragment.currentFolder, Long.valueOf(email.getMsgUID()));
                     this.fragment.emailStore.saveMailDetail(parser, this.fragment.currentFolder, Long.parseLong(email.getMsgUID()));
                     Message message = this.fragment.messageHandler.obtainMessage(AppConstants.MSG_DETAIL_PARSED);
                     message.obj = parser.getMessageID();
                     message.sendToTarget();
                  }
               }
            }
         }
      } catch (Exception e) {
         LogUtils.debug("receive_msg", "parse Email and getMailDetail== " + Log.getStackTraceString(e));
         EmailPullFragment.showError(this.fragment, e.getLocalizedMessage());
      }

   }
}
