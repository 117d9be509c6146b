/*
 * Closes any list rows whose actions are open when the home fragment's group list starts to
 * scroll. The per-item scroll callback does nothing.
 */
package com.elnoren.mobile.group.branch;

import android.widget.AbsListView;

import com.elnoren.mobile.widget.ExtListView;

class GroupListScrollListener implements ExtListView.OnExtScrollListener {

    final GroupHomeFragment fragment;

    GroupListScrollListener(GroupHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A row's opened actions close once the list starts to scroll.
        if (scrollState != SCROLL_STATE_IDLE) {
            // The fragment's listView is read on every scroll-state change rather than captured at
            // construction.
            fragment.listView.closeOpenedItems();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
