package com.elnoren.email.fragment;

import com.elnoren.email.bean.Email;

/** Puts the email found by key into its row, as UpdateEmailItemTask does for one found by UID. */
class UpdateEmailByKeyTask implements Runnable {
    final FetchEmailByKeyTask task;
    final Email email;

    UpdateEmailByKeyTask(FetchEmailByKeyTask task, Email email) {
        this.task = task;
        this.email = email;
    }

    @Override
    public void run() {
        if (email != null && task.position <= task.fragment.emailList.size() - 1) {
            task.fragment.emailList.set(task.position, email);
            task.fragment.emailAdapter.updateItem(task.position, email);
        }
    }
}
