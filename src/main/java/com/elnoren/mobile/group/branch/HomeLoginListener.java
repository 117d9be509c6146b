/*
 * On sign-in, refreshes the groups and checks the invitation code. On sign-out, empties the cached
 * and recommended groups, then refreshes. Both steps are skipped while the fragment is detached.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.login.ui.LoginStateListener;

class HomeLoginListener implements LoginStateListener {

    final GroupHomeFragment fragment;

    HomeLoginListener(GroupHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLogin() {
        if (fragment.isAdded()) {
            fragment.refreshIfLoggedIn();
            fragment.checkInvitationCode();
        }
    }

    @Override
    public void onLogout() {
        // The signed-out home shows no groups: the cache and both lists are emptied.
        if (fragment.isAdded()) {
            // Both lists are emptied before the refresh so that it draws nothing.
            GroupManager.getInstance(fragment.getActivity()).getRootGroup().getList().clear();
            fragment.recommendedGroups.clear();
            fragment.refreshGroupList();
        }
    }
}
