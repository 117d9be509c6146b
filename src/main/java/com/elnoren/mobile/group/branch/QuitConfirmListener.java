/*
 * Asks the fragment to dismiss or quit the given group when the dialog is clicked. The button is
 * not checked, so any button wired to this listener confirms.
 */
package com.elnoren.mobile.group.branch;

import android.content.DialogInterface;

import com.elnoren.mobile.group.Group;

class QuitConfirmListener implements DialogInterface.OnClickListener {

    final GroupHomeFragment fragment;
    final Group group;

    QuitConfirmListener(GroupHomeFragment fragment, Group group) {
        this.fragment = fragment;
        this.group = group;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.dismissOrQuitGroup(group);
    }
}
