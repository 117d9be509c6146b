/*
 * Opens the group or folder under a tapped row. It ignores header, footer and recommended-title
 * rows by turning the list position into an adapter index.
 */
package com.elnoren.mobile.group.branch;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.group.Group;

class GroupItemClickListener implements AdapterView.OnItemClickListener {

    final GroupHomeFragment fragment;

    GroupItemClickListener(GroupHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Headers, the footer and the recommended title row open nothing.
        int index = position - fragment.listView.getHeaderViewsCount();
        if (index < 0 || index >= fragment.groupAdapter.getCount()) {
            return;
        }
        Group group = fragment.groupAdapter.getItem(index);
        // The title row sits in the same list as the groups but is not itself a group.
        if (group.getIsFolder() != GroupListAdapter.TYPE_RECOMMEND_TITLE) {
            fragment.enterGroup(group);
        }
    }
}
