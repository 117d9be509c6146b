/*
 * Dismisses the given quit dialog without acting on any group. Neither the fragment nor the button
 * that was pressed is read.
 */
package com.elnoren.mobile.group.branch;

import android.content.DialogInterface;

import com.elnoren.core.widget.CustomDialog;

class QuitCancelListener implements DialogInterface.OnClickListener {

    final GroupHomeFragment fragment;
    final CustomDialog dialog;

    QuitCancelListener(GroupHomeFragment fragment, CustomDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        dialog.dismiss();
    }
}
