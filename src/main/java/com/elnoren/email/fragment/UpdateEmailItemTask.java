/*
 * Runs on the UI thread after FetchEmailTask and puts the reloaded email into both emailList and
 * the adapter at the fetched position.
 */
package com.elnoren.email.fragment;

import com.elnoren.email.bean.Email;

class UpdateEmailItemTask implements Runnable {
   final FetchEmailTask task;
   final Email email;

   UpdateEmailItemTask(FetchEmailTask task, Email email) {
      this.task = task;
      this.email = email;
   }

   @Override
   public void run() {
      // The list may have shrunk since the fetch started, so a position past its end is skipped.
      if(this.task.position <= this.task.fragment.emailList.size() - 1) {
         this.task.fragment.emailList.set(this.task.position, this.email);
         this.task.fragment.emailAdapter.updateItem(this.task.position, this.email);
      }

   }
}
