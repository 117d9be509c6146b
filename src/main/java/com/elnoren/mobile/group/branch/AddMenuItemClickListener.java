/*
 * Carries out a choice from the home's add popup menu and then closes the menu.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;
import android.widget.AdapterView;

import com.fanzhou.widget.PopupMenuView;

class AddMenuItemClickListener implements AdapterView.OnItemClickListener {

    final GroupHomeFragment fragment;
    final PopupMenuView menu;

    AddMenuItemClickListener(GroupHomeFragment fragment, PopupMenuView menu) {
        this.fragment = fragment;
        this.menu = menu;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The items as showAddMenu lists them: new folder, edit, new group.
        if (position == 0) {
            // Position 0 creates a new folder.
            fragment.createFolder();
        } else if (position == 1) {
            // Position 1 opens the group editor, passing REQUEST_GROUP_MOVE as the code for the
            // mover it starts.
            fragment.openGroupEditor(GroupHomeFragment.REQUEST_GROUP_MOVE);
        } else if (position == 2) {
            fragment.createNewGroup();
        }
        // Dismissed after every tap, including positions that match no action.
        menu.dismiss();
    }
}
