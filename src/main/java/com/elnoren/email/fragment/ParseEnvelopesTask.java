/*
 * Downloads full details for emails in fetchedEmails that so far hold only an envelope, but only
 * when prefetching is enabled on the fragment. Each detail is fetched from the server by UID in
 * the current folder and saved to the local store. It is then announced through messageHandler as
 * MSG_DETAIL_PARSED, carrying the parsed message ID.
 */
package com.elnoren.email.fragment;

import android.os.Message;
import android.util.Log;

import com.elnoren.email.bean.Email;
import com.elnoren.email.constant.AppConstants;
import com.elnoren.email.service.MailParser;
import com.elnoren.email.utils.CollectionUtils;
import com.elnoren.email.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;

class ParseEnvelopesTask implements Runnable {
   final EmailPullFragment fragment;

   ParseEnvelopesTask(EmailPullFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run() {
      // Collect the emails of which only the envelope has been loaded
      ArrayList<Email> envelopes = new ArrayList<>();
      if(!CollectionUtils.isEmpty(this.fragment.fetchedEmails)) {
         Iterator<Email> fetchedIterator = this.fragment.fetchedEmails.iterator();

         while(fetchedIterator.hasNext()) {
            Email email = fetchedIterator.next();
            // Null entries in fetchedEmails are skipped.
            if(email != null && email.isEnvelope()) {
               envelopes.add(email);
            }
         }
      }

      // An empty envelope list or disabled prefetch ends the task with no server calls.
      if(envelopes.size() != 0 && this.fragment.prefetchEnabled) {
         Iterator<Email> envelopeIterator = envelopes.iterator();

         while(envelopeIterator.hasNext()) {
            Email envelope = envelopeIterator.next();

            // Each email has its own try block, so one failed download shows an error and the loop
            // moves on to the next envelope.
            try {
               MailParser parser = this.fragment.mailClient.getMailDetail(this.fragment.currentFolder, Long.valueOf(envelope.getMsgUID()));
               this.fragment.emailStore.saveMailDetail(parser, this.fragment.currentFolder, Long.parseLong(envelope.getMsgUID()));
               Message message = this.fragment.messageHandler.obtainMessage(AppConstants.MSG_DETAIL_PARSED);
               message.obj = parser.getMessageID();
               message.sendToTarget();
            } catch (Exception e) {
               LogUtils.debug("receive_msg", "parse Email and getMailDetail== " + Log.getStackTraceString(e));
               EmailPullFragment.showError(this.fragment, e.getLocalizedMessage());
            }
         }
      }

   }
}
