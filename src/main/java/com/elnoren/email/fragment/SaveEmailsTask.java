/*
 * Saves the given emails to the local store under the fragment's current folder, on a background
 * thread.
 */
package com.elnoren.email.fragment;

import android.util.Log;

import com.elnoren.email.bean.Email;
import com.elnoren.email.constant.AppConstants;
import com.elnoren.email.utils.LogUtils;

import java.util.List;

class SaveEmailsTask implements Runnable {
   final EmailPullFragment fragment;
   final List<Email> emailList;

   SaveEmailsTask(EmailPullFragment fragment, List<Email> emailList) {
      this.fragment = fragment;
      this.emailList = emailList;
   }

   @Override
   public void run() {
      try {
         this.fragment.emailStore.saveEmails(this.emailList, this.fragment.currentFolder);
      } catch (Exception e) {
         LogUtils.debug("EmailPullFragment.class", Log.getStackTraceString(e));
      }

      // The saved message is posted whether or not the save succeeded, since it sits outside the
      // try; a failure is only logged.
      this.fragment.handler.obtainMessage(AppConstants.MSG_EMAILS_SAVED).sendToTarget();
   }
}
