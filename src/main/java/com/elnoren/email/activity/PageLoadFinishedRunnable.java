/*
 * Delayed callback that makes the page-load task's activity show the emails held in its page list.
 */
package com.elnoren.email.activity;

class PageLoadFinishedRunnable implements Runnable {
    final PageLoadTask task;

    PageLoadFinishedRunnable(PageLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.showNextPage();
    }
}
