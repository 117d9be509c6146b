/*
 * Reloads the current folder's emails from the local database in the background and replaces the
 * activity's shown list with them when the result arrives. The query passes the folder name and
 * the activity's loadedPages value.
 */
package com.elnoren.email.activity;

import android.util.Log;

import com.elnoren.email.bean.Email;
import com.elnoren.email.utils.BaseAsyncTask;
import com.elnoren.email.utils.CollectionUtils;
import com.elnoren.email.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

class EmailListLoadTask extends BaseAsyncTask<Void, Void, ArrayList<Email>> {
    final BatchEditingEmailActivity activity;

    EmailListLoadTask(BatchEditingEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<Email> doInBackground(Void... voids) {
        ArrayList<Email> emails = null;

        if(!activity.isFinishing()){
            List<Email> result;
            try {
                // Any query error is logged and returns null, which onResult treats as nothing to
                // show.
                result = activity.emailDao.queryEmails(activity.folderName, activity.loadedPages, true);
            } catch (Exception e) {
                LogUtils.e("BatchEditingEmailActivity.class", Log.getStackTraceString(e));
                return emails;
            }
            emails = (ArrayList<Email>) result;
        }
        return emails;
    }

    @Override
    public void onResult(ArrayList<Email> emails) {
        // A null result (a failed query) leaves the shown list untouched. The loading indicator
        // is dismissed either way.
        if (emails != null && !activity.isFinishing()) {
            activity.emailList.clear();
            activity.emailList.addAll(emails);
            // An empty result shows the no-more-data state.
            if (CollectionUtils.isEmpty(activity.emailList))
                activity.showNoMoreData();
            if (activity.adapter != null) {
                // Reapplies the adapter's current selection state to the refreshed list and
                // restores the scroll position held in selectionPosition.
                activity.refreshSelection(activity.adapter.getSelectedStatus());
                activity.listView.setSelection(activity.selectionPosition);
            }
        }
        activity.dismissLoading();
    }
}
