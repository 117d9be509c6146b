package com.elnoren.mobile.group.branch;

import android.content.Context;

/** Hears the loads of {@link GroupManager} on the main thread: start, then success or error, then end. */
public abstract class GroupLoadListener {

    protected final Context context;

    public GroupLoadListener(Context context) {
        this.context = context;
    }

    public void onLoadStart(GroupManager.LoadMode loadMode) {
    }

    public void onLoadEnd(GroupManager.LoadMode loadMode) {
    }

    public void onLoadSuccess(GroupManager.LoadMode loadMode, String listType) {
    }

    public void onLoadError(GroupManager.LoadMode loadMode, String error) {
    }
}
