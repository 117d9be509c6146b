/*
 * Empties the shared group cache and refreshes the home list when the account changes, but only
 * while the fragment is attached.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.login.ui.AccountChangeListener;

class HomeAccountListener implements AccountChangeListener {

    final GroupHomeFragment fragment;

    HomeAccountListener(GroupHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAccountChanged() {
        // Another user's groups replace the cached ones.
        if (fragment.isAdded()) {
            // Clearing comes first so the refresh does not show the previous user's groups.
            GroupManager.getInstance(fragment.getActivity()).getRootGroup().getList().clear();
            fragment.refreshGroupList();
        }
    }
}
