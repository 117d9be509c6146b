/*
 * Loads the next page of emails from the local store in the background, then decides whether more
 * pages follow. The query starts at the current emailList size. A non-empty result goes into
 * pageEmails and reloadPage is posted after 500 ms. An empty or null result clears hasMore and
 * refreshes the list.
 */
package com.elnoren.email.fragment;

import android.util.Log;

import com.elnoren.email.bean.Email;
import com.elnoren.email.constant.AppConstants;
import com.elnoren.email.utils.BaseAsyncTask;
import com.elnoren.email.utils.CollectionUtils;
import com.elnoren.email.utils.LogUtils;

import java.util.List;

class LoadEmailsTask extends BaseAsyncTask<Void, Void, List<Email>> {
   final EmailPullFragment fragment;

   LoadEmailsTask(EmailPullFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onResult(List<Email> result) {
      this.showEmails(result);
   }

   @Override
   protected List<Email> doInBackground(Void... params) {
      return this.loadEmails(params);
   }

   public void showEmails(List<Email> emails) {
      // Nothing changes once the host activity is finishing, so a late result leaves pageEmails
      // and hasMore as they were.
      if(!this.fragment.getHostActivity().isFinishing()) {
         this.fragment.pageEmails.clear();
         if(!CollectionUtils.isEmpty(emails)) {
            this.fragment.pageEmails.addAll(emails);
         }

         LogUtils.info("EmailPullFragment.class", "pageListSize=== " + this.fragment.pageEmails.size());
         if(this.fragment.pageEmails.size() > 0) {
            this.fragment.hasMore = true;
            this.fragment.handler.postDelayed(new ReloadPageRunnable(this), 500L);
         } else {
            this.fragment.hasMore = false;
            this.fragment.refreshList();
         }

      }
   }

   protected List<Email> loadEmails(Void... params) {
      List<Email> emails = null;
      if(!this.fragment.getHostActivity().isFinishing()) {
         // This is integer division: with a page size of 20, 45 loaded emails give page index 2.
         this.fragment.pageIndex = this.fragment.emailList.size() / AppConstants.PAGE_SIZE_INT;

         try {
            emails = this.fragment.emailStore.queryMoreEmails(this.fragment.currentFolder, this.fragment.emailList.size());
         } catch (Exception e) {
            LogUtils.debug("EmailPullFragment.class", Log.getStackTraceString(e));
            // On a store error the method returns null, which showEmails treats like an empty
            // page.
            EmailPullFragment.showError(this.fragment, "");
         }
      }

      return emails;
   }
}
