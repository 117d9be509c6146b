/*
 * Turns a pull-down on the message list into a history load and uses isRefreshing to ignore pulls
 * while a load is running. RefreshDoneTask clears that flag later, and pull-up does nothing.
 */
package com.elnoren.mobile.live;

import android.widget.ListView;

import com.fanzhou.refresh.PullToRefreshBase;

class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    final LiveChatFragment chatFragment;

    RefreshListener(LiveChatFragment fragment) {
        this.chatFragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!chatFragment.isRefreshing) {
            chatFragment.isRefreshing = true;
            chatFragment.loadHistory();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }
}
