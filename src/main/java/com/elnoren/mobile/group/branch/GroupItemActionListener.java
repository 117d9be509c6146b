/*
 * Forwards each row-action button of GroupListAdapter to the matching GroupHomeFragment method.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.group.Group;

class GroupItemActionListener implements GroupListAdapter.OnGroupActionListener {

    final GroupHomeFragment fragment;

    GroupItemActionListener(GroupHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTop(Group group) {
        fragment.toggleGroupTop(group);
    }

    @Override
    public void onQuit(Group group) {
        fragment.confirmQuitGroup(group);
    }

    @Override
    public void onDeleteFolder(Group group) {
        fragment.deleteFolder(group);
    }

    @Override
    public void onJoin(Group group) {
        // A tap on a recommended group's join button goes to removeGroup.
        fragment.removeGroup(group);
    }
}
