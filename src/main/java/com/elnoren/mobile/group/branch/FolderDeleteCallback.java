package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.group.Group;
import com.fanzhou.util.ToastUtil;

class FolderDeleteCallback implements GroupManager.FolderDeleteListener {

    final GroupHomeFragment fragment;

    FolderDeleteCallback(GroupHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFolderDeleted(Group folder, boolean success, String message) {
        // On success GroupManager has dropped the folder and its change listener refreshes the list.
        if (fragment.isAdded()) {
            ToastUtil.showText(fragment.getActivity(), message);
        }
    }
}
