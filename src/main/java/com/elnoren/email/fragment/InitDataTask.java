/*
 * Initialises the fragment in order: folder info is loaded and stored on the fragment, then
 * folders and the list are set up. An exception at any step skips the steps after it, is logged,
 * and its localized message is shown through showError.
 */
package com.elnoren.email.fragment;

import android.util.Log;

import com.elnoren.email.utils.LogUtils;

class InitDataTask implements Runnable {
   final EmailPullFragment fragment;

   InitDataTask(EmailPullFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void run() {
      try {
         this.fragment.folderInfo = this.fragment.loadFolderInfo();
         this.fragment.setupFolders();
         this.fragment.setupList();
      } catch (Exception e) {
         LogUtils.debug("EmailPullFragment.class", Log.getStackTraceString(e));
         EmailPullFragment.showError(this.fragment, e.getLocalizedMessage());
      }

   }
}
