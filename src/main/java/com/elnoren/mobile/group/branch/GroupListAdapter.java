/*
 * Feeds one list made of the joined groups and folders followed by the recommended entries,
 * including the title row. Rows come from one recycled layout whose labels and buttons are shown
 * or hidden per item through show. show also tags each view with its Group, so onClick can hand
 * that Group to OnGroupActionListener or OnMoreClickListener. Action buttons appear only when the
 * list belongs to no folder, that is, the root.
 */
package com.elnoren.mobile.group.branch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.mobile.R;
import com.elnoren.mobile.group.Group;
import com.fanzhou.widget.SwipeListView;

import java.util.List;

/**
 * The joined groups and folders, then the recommended groups under their title row. On the root list the
 * rows carry their actions: pin, more and quit (groups), delete (folders), join (recommended).
 */
public class GroupListAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * As ints these are negative, so they never clash with 0 (group) or 1 (folder), and
     * GroupItemLongClickListener rejects them by range.
     */
    static final int TYPE_RECOMMENDED = 0xffff007f;
    static final int TYPE_RECOMMEND_TITLE = 0xffff0080;

    public interface OnGroupActionListener {
        void onTop(Group group);

        void onQuit(Group group);

        void onDeleteFolder(Group group);

        void onJoin(Group group);
    }

    public interface OnMoreClickListener {
        void onMoreClick(View anchor, Group group);
    }

    private final LayoutInflater inflater;
    /**
     * Both lists are held, not copied, so the caller's later changes show after
     * notifyDataSetChanged.
     */
    private final List<Group> groups;
    private final List<Group> recommended;
    private final boolean actionsEnabled;
    private OnGroupActionListener actionListener;
    private OnMoreClickListener moreListener;

    /** folder is the folder whose list is shown, null for the root; only the root's rows carry actions. */
    public GroupListAdapter(Context context, List<Group> groups, List<Group> recommended, Group folder, int mode) {
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
        this.recommended = recommended;
        // The mode argument is not read here; only a null folder turns row actions on.
        this.actionsEnabled = folder == null;
    }

    public void setOnGroupActionListener(OnGroupActionListener listener) {
        this.actionListener = listener;
    }

    public void setOnMoreClickListener(OnMoreClickListener listener) {
        this.moreListener = listener;
    }

    @Override
    public int getCount() {
        // Includes every recommended entry, the title row too.
        return groups.size() + recommended.size();
    }

    @Override
    public Group getItem(int position) {
        // With three joined items, position 3 maps to recommended index 0, the first entry after
        // the joined ones.
        return position < groups.size() ? groups.get(position) : recommended.get(position - groups.size());
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable when the lists change.
        return position;
    }

    /** A group's unread messages, a folder's summed over what it holds. */
    public int getUnreadCount(int position) {
        return unread(getItem(position));
    }

    /**
     * Counts a group's own unread messages. A folder sums its children recursively, and any other
     * kind counts 0. For example, a folder holding groups with 3 and 2 unread and a subfolder
     * whose only group has 1 gives 6.
     */
    private static int unread(Group group) {
        if (group.getIsFolder() != 1) {
            return group.getIsFolder() == 0 ? group.getUnreadCount() : 0;
        }
        int count = 0;
        for (Group child : group.getList()) {
            count += unread(child);
        }
        return count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row, so every view in it must be reset here, which is why show sets
        // both text and visibility each time.
        View v = convertView != null ? convertView : inflater.inflate(R.layout.item_group, parent, false);
        Group group = getItem(position);
        int kind = group.getIsFolder();
        ((TextView) v.findViewById(R.id.tv_name)).setText(group.getName());
        // A folder shows its folder tag. A group builds its tag from pinned (top 1),
        // do-not-disturb (notify 0) and private (status 1), and a group with all three shows all
        // three labels. Recommended rows get an empty tag.
        String tag = kind == 1 ? "文件夹" : kind == 0 ? (group.getTop() == 1 ? "置顶 " : "")
                + (group.getNotify() == 0 ? "免打扰 " : "") + (group.getStatus() == 1 ? "私密" : "") : "";
        // Visibility uses the untrimmed tag, which is non-empty whenever any label was added.
        show(v, R.id.tv_tag, tag.trim(), !tag.isEmpty(), group);
        int count = unread(group);
        show(v, R.id.tv_unread, String.valueOf(count), count > 0, group);
        // The join button shows only on recommended rows of the root list.
        show(v, R.id.btn_action, "加入", actionsEnabled && kind == TYPE_RECOMMENDED, group);
        // Hides the swipe-behind view on every bind, so a recycled row never shows it left over
        // from its last use.
        v.findViewWithTag(SwipeListView.BACK_VIEW_TAG).setVisibility(View.GONE);
        show(v, R.id.btn_top, group.getTop() == 1 ? "取消置顶" : "置顶", actionsEnabled && kind == 0, group);
        show(v, R.id.btn_more, "更多", actionsEnabled && kind == 0, group);
        // Reads dismiss to label the button: 1 shows the dissolve text, anything else the quit
        // text.
        show(v, R.id.btn_quit, group.getGroupAuth().getDismiss() == 1 ? "解散" : "退出", actionsEnabled && kind == 0, group);
        show(v, R.id.btn_delete, "删除", actionsEnabled && kind == 1, group);
        return v;
    }

    /**
     * Tags the view with the row's Group so onClick knows which item was tapped, and sets the
     * click listener on Buttons only.
     */
    private void show(View row, int id, String text, boolean visible, Group group) {
        TextView view = row.findViewById(id);
        view.setText(text);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        view.setTag(group);
        if (view instanceof Button) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag was set by show during the latest bind, so it matches the row's current item.
        Group group = (Group) v.getTag();
        int id = v.getId();
        // The more button is routed to its own listener, which also receives the anchor view.
        if (id == R.id.btn_more) {
            if (moreListener != null) moreListener.onMoreClick(v, group);
        } else if (actionListener != null) {
            // Any button other than pin, quit or delete, in practice the join button, falls
            // through to onJoin.
            if (id == R.id.btn_top) actionListener.onTop(group);
            else if (id == R.id.btn_quit) actionListener.onQuit(group);
            else if (id == R.id.btn_delete) actionListener.onDeleteFolder(group);
            else actionListener.onJoin(group);
        }
    }
}
