package com.elnoren.mobile.group.branch;

import android.view.View;
import android.widget.AdapterView;

class GroupItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final GroupHomeFragment fragment;

    GroupItemLongClickListener(GroupHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A long press on a joined group or folder opens its row actions, as a swipe does.
        int index = position - fragment.listView.getHeaderViewsCount();
        if (index < 0 || index >= fragment.groupAdapter.getCount()
                || fragment.groupAdapter.getItem(index).getIsFolder() > 1
                || fragment.groupAdapter.getItem(index).getIsFolder() < 0) {
            return false;
        }
        fragment.listView.openItem(position);
        return true;
    }
}
