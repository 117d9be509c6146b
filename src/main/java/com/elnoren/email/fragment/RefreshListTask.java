/*
 * Rebuilds the fragment's list from the local store. pageIndex is advanced and the query for the
 * current folder replaces fetchedEmails. emailList is then refilled from it before
 * MSG_LIST_REFRESHED is posted on the fragment's handler.
 */
package com.elnoren.email.fragment;

import android.util.Log;

import com.elnoren.email.constant.AppConstants;
import com.elnoren.email.utils.CollectionUtils;
import com.elnoren.email.utils.LogUtils;

class RefreshListTask implements Runnable {
   final EmailPullFragment fragment;

   RefreshListTask(EmailPullFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run() {
      try {
         // If the query throws, fetchedEmails stays cleared, pageIndex stays advanced and
         // emailList keeps its old contents. A null or empty result leaves emailList empty.
         this.fragment.fetchedEmails.clear();
         ++this.fragment.pageIndex;
         this.fragment.fetchedEmails = this.fragment.emailStore.queryEmails(this.fragment.currentFolder, this.fragment.pageIndex, true);
         this.fragment.emailList.clear();
         if(!CollectionUtils.isEmpty(this.fragment.fetchedEmails)) {
            this.fragment.emailList.addAll(this.fragment.fetchedEmails);
         }

         this.fragment.handler.obtainMessage(AppConstants.MSG_LIST_REFRESHED).sendToTarget();
      } catch (Exception e) {
         LogUtils.debug("EmailPullFragment.class", Log.getStackTraceString(e));
         EmailPullFragment.showError(this.fragment, e.getLocalizedMessage());
      }

   }
}
