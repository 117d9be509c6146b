package com.elnoren.mobile.group.branch;

import android.view.View;

/** Retries the failed load of the joined groups in the same mode. */
class ReloadClickListener implements View.OnClickListener {

    final GroupLoadListener loadListener;
    final GroupManager.LoadMode mode;

    ReloadClickListener(GroupLoadListener loadListener, GroupManager.LoadMode mode) {
        this.loadListener = loadListener;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        GroupManager.getInstance(loadListener.context).load(loadListener.context, mode);
    }
}
