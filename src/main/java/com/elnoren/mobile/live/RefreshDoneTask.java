/*
 * Ends a history pull-to-refresh. It clears isRefreshing so RefreshListener accepts the next pull,
 * then jumps to the bottom once, after the first page following a join, and to the top otherwise.
 */
package com.elnoren.mobile.live;

class RefreshDoneTask implements Runnable {

    final LiveChatFragment fragment;

    RefreshDoneTask(LiveChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshList.onRefreshComplete();
        fragment.isRefreshing = false;
        if (fragment.scrollToBottomPending) {
            fragment.listView.setSelection(fragment.listView.getBottom());
            fragment.scrollToBottomPending = false;
        } else {
            fragment.listView.setSelection(0);
        }
    }
}
