/*
 * Queries the local database for more emails in the background, passing the current list size, and
 * on the result stores them in the activity's page list. A non-empty page sets hasMore and is
 * shown after a 500 ms delay through the list handler. An empty or failed query clears hasMore and
 * shows the no-more-data state.
 */
package com.elnoren.email.activity;

import android.util.Log;

import com.elnoren.email.bean.Email;
import com.elnoren.email.utils.BaseAsyncTask;
import com.elnoren.email.utils.CollectionUtils;
import com.elnoren.email.utils.LogUtils;

import java.util.List;

class PageLoadTask extends BaseAsyncTask<Void, Void, List<Email>> {
    final BatchEditingEmailActivity activity;

    PageLoadTask(BatchEditingEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<Email> doInBackground(Void... voids) {
        List<Email> emails = null;

        if(!activity.isFinishing()){
            try {
                // For example, with 20 emails already in emailList, 20 is passed along with the
                // folder name.
                emails = activity.emailDao.queryMoreEmails(activity.folderName, activity.emailList.size());
            } catch (Exception e) {
                LogUtils.e("BatchEditingEmailActivity.class", Log.getStackTraceString(e));
                // After an error, emails stays null, which onResult handles the same as an empty
                // page.
                activity.showError("");
            }
        }
        return emails;
    }

    @Override
    public void onResult(List<Email> emails) {
        if (!activity.isFinishing()) {
            activity.pageList.clear();
            if (!CollectionUtils.isEmpty(emails))
                activity.pageList.addAll(emails);
            LogUtils.debug("BatchEditingEmailActivity.class", "pageListSize=== " + activity.pageList.size());
            if (activity.pageList.size() > 0) {
                activity.hasMore = true;
                activity.listHandler.postDelayed(new PageLoadFinishedRunnable(this),500L);
            } else {
                activity.hasMore = false;
                activity.showNoMoreData();
            }
        }
    }
}
