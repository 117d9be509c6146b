package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.ui.GroupCheckPopup;

class GroupCheckListener implements GroupCheckPopup.OnCheckListener {

    final GroupHomeFragment fragment;

    GroupCheckListener(GroupHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckSuccess(Group group) {
        // The application is sent: the joined groups and the recommendations are loaded again.
        GroupManager.getInstance(fragment.getActivity()).load(fragment.getActivity(),
                GroupManager.LoadMode.REFRESH);
        fragment.loadHomeList();
    }
}
