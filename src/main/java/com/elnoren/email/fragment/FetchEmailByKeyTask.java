/*
 * Reloads one email from the local store by its key on a background thread and hands it to an
 * UpdateEmailByKeyTask on the UI thread. That task receives this object, so the stored position
 * travels with it. Failures are only logged and leave the row unchanged.
 */
package com.elnoren.email.fragment;

import android.util.Log;

import com.elnoren.email.bean.Email;
import com.elnoren.email.utils.LogUtils;

class FetchEmailByKeyTask implements Runnable {
   final EmailPullFragment fragment;
   final String emailId;
   final int position;

   FetchEmailByKeyTask(EmailPullFragment fragment, String emailId, int position) {
      this.fragment = fragment;
      this.emailId = emailId;
      this.position = position;
   }

   @Override
   public void run() {
      try {
         Email email = this.fragment.emailStore.getEmailByKey(this.emailId);
         this.fragment.getHostActivity().runOnUiThread(new UpdateEmailByKeyTask(this, email));
      } catch (Exception e) {
         LogUtils.debug("EmailPullFragment.class", Log.getStackTraceString(e));
      }

   }
}
