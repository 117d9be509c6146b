/*
 * Refreshes the home group list after the cache drops an item, once the fragment is attached and
 * its adapter exists.
 */
package com.elnoren.mobile.group.branch;

class HomeGroupChangeListener implements GroupManager.GroupChangeListener {

    final GroupHomeFragment fragment;

    HomeGroupChangeListener(GroupHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGroupChanged() {
        if (fragment.groupAdapter != null && fragment.isAdded()) {
            fragment.refreshGroupList();
        }
    }
}
