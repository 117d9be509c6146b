/*
 * Runs the group action picked from the popup menu, then closes the menu. The position selects one
 * of four fragment calls on the row's group.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.group.Group;
import com.fanzhou.widget.PopupMenuView;

class GroupMenuItemClickListener implements AdapterView.OnItemClickListener {

    final GroupHomeFragment fragment;
    final Group group;
    final PopupMenuView menu;

    GroupMenuItemClickListener(GroupHomeFragment fragment, Group group, PopupMenuView menu) {
        this.fragment = fragment;
        this.group = group;
        this.menu = menu;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The items as GroupMoreClickListener lists them: notify, status, move, leave.
        if (position == 0) {
            fragment.setGroupNotify(group);
        } else if (position == 1) {
            fragment.setGroupStatus(group);
        } else if (position == 2) {
            fragment.moveGroup(group);
        } else if (position == 3) {
            fragment.leaveGroup(group);
        }
        // The menu is dismissed for any position, including positions past 3 that run no action.
        menu.dismiss();
    }
}
