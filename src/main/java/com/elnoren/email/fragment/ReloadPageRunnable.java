/*
 * Posted by LoadEmailsTask after a non-empty page; it calls reloadPage on that task's fragment.
 */
package com.elnoren.email.fragment;

class ReloadPageRunnable implements Runnable {
   final LoadEmailsTask loadTask;

   ReloadPageRunnable(LoadEmailsTask loadTask) {
      this.loadTask = loadTask;
   }

   @Override
   public void run() {
      this.loadTask.fragment.reloadPage();
   }
}
