/*
 * Advances the activity's page index, replaces the shown email list with that page from the local
 * database, then posts MSG_PAGE_LOADED to the list handler.
 */
package com.elnoren.email.activity;

import android.util.Log;

import com.elnoren.email.constant.AppConstants;
import com.elnoren.email.utils.CollectionUtils;
import com.elnoren.email.utils.LogUtils;

class LoadNextPageRunnable implements Runnable {
    final BatchEditingEmailActivity activity;

    LoadNextPageRunnable(BatchEditingEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.nextPageEmails.clear();
            // The index is raised before the query runs, so if the query throws, the index stays
            // advanced and emailList keeps its old contents, because the clear below is never
            // reached.
            ++activity.pageIndex;
            activity.nextPageEmails = activity.emailDao.queryEmails(activity.folderName,activity.pageIndex, true);
            activity.emailList.clear();
            // A null or empty page leaves emailList empty, but the loaded message is still posted.
            if (!CollectionUtils.isEmpty(activity.nextPageEmails))
                activity.emailList.addAll(activity.nextPageEmails);
            activity.listHandler.obtainMessage(AppConstants.MSG_PAGE_LOADED).sendToTarget();
        } catch (Exception e) {
            LogUtils.e("BatchEditingEmailActivity.class", Log.getStackTraceString(e));
            activity.showError(e.getLocalizedMessage());
        }
    }
}
