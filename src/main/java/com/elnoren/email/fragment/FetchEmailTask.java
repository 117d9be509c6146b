/*
 * Reloads one email from the local store by UID, in the fragment's current folder as read when the
 * task runs. It passes the email to UpdateEmailItemTask on the UI thread to replace the row at
 * position. A non-numeric UID or a store error is only logged.
 */
package com.elnoren.email.fragment;

import android.util.Log;

import com.elnoren.email.bean.Email;
import com.elnoren.email.utils.LogUtils;

class FetchEmailTask implements Runnable {
   final EmailPullFragment fragment;
   final String uid;
   final int position;

   FetchEmailTask(EmailPullFragment fragment, String uid, int position) {
      this.fragment = fragment;
      this.uid = uid;
      this.position = position;
   }

   @Override
   public void run() {
      try {
         Email email = this.fragment.emailStore.getEmailByUid(Long.parseLong(this.uid), this.fragment.currentFolder);
         this.fragment.getHostActivity().runOnUiThread(new UpdateEmailItemTask(this, email));
      } catch (Exception e) {
         LogUtils.debug("EmailPullFragment.class", Log.getStackTraceString(e));
      }

   }
}
