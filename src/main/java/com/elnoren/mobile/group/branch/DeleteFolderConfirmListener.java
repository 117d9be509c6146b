/*
 * Carries out a confirmed folder deletion through GroupManager, using the folder captured when the
 * dialog was built.
 */
package com.elnoren.mobile.group.branch;

import android.content.DialogInterface;

import com.elnoren.mobile.group.Group;

class DeleteFolderConfirmListener implements DialogInterface.OnClickListener {

    final GroupHomeFragment fragment;
    final Group folder;

    DeleteFolderConfirmListener(GroupHomeFragment fragment, Group folder) {
        this.fragment = fragment;
        this.folder = folder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The outcome reaches FolderDeleteCallback, which shows the message only while the
        // fragment is still added.
        GroupManager.getInstance(fragment.getActivity()).deleteFolder(fragment.getActivity(), folder,
                new FolderDeleteCallback(fragment));
    }
}
