/*
 * A dialog button handler that only closes its dialog.
 */
package com.elnoren.mobile.group.branch;

import android.content.DialogInterface;

class FolderNotEmptyListener implements DialogInterface.OnClickListener {

    final GroupHomeFragment fragment;

    FolderNotEmptyListener(GroupHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
