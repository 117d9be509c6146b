/*
 * Smoothly scrolls the home fragment's group list back to its first row, reading listView when it
 * runs.
 */
package com.elnoren.mobile.group.branch;

class ScrollToTopRunnable implements Runnable {

    final GroupHomeFragment fragment;

    ScrollToTopRunnable(GroupHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.listView.smoothScrollToPosition(0);
    }
}
