/*
 * Updates the home fragment's resource badge on each update while the fragment is attached. The
 * unread count passed in is not read here.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.resource.ResourceUpdateManager;

class HomeResourceUpdateListener implements ResourceUpdateManager.OnUpdateListener {

    final GroupHomeFragment fragment;

    HomeResourceUpdateListener(GroupHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUpdate(int unreadCount) {
        if (fragment.isAdded()) {
            fragment.updateResourceBadge();
        }
    }
}
