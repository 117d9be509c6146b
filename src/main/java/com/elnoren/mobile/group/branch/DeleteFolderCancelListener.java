/*
 * Closes the delete-folder dialog on cancel without touching the folder.
 */
package com.elnoren.mobile.group.branch;

import android.content.DialogInterface;

class DeleteFolderCancelListener implements DialogInterface.OnClickListener {

    final GroupHomeFragment fragment;

    DeleteFolderCancelListener(GroupHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
