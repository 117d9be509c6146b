/*
 * Builds a four-item popup menu for a group row, anchored to the tapped view, and hands the clicks
 * to GroupMenuItemClickListener.
 */
package com.elnoren.mobile.group.branch;

import android.view.Gravity;
import android.view.View;

import com.elnoren.mobile.group.Group;
import com.fanzhou.widget.PopupMenuView;

import java.util.Arrays;

class GroupMoreClickListener implements GroupListAdapter.OnMoreClickListener {

    final GroupHomeFragment fragment;

    GroupMoreClickListener(GroupHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMoreClick(View anchor, Group group) {
        // A group's other actions.
        PopupMenuView menu = new PopupMenuView();
        // Only the labels of the first two items depend on state (notify 0, status 1). The item
        // order stays fixed, which the click handler's positions rely on.
        menu.init(fragment.getActivity(), Arrays.asList(group.getNotify() == 0 ? "开启消息提醒" : "关闭消息提醒",
                group.getStatus() == 1 ? "设为公开" : "设为私密", "移动到", "离开小组"));
        menu.showAsDropDown(anchor, Gravity.RIGHT | Gravity.TOP);
        // Each tap creates a new menu and a new click listener bound to that group.
        menu.setOnItemClickListener(new GroupMenuItemClickListener(fragment, group, menu));
    }
}
