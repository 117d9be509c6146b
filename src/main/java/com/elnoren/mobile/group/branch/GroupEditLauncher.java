package com.elnoren.mobile.group.branch;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/** Starts the group editor and the group mover for a result. */
public class GroupEditLauncher {

    /** The editor shows what the root (rootId) holds; it starts its mover under moveRequestCode. */
    public static void openEditor(Activity activity, GroupId rootId, int moveRequestCode, int requestCode) {
        Intent intent = new Intent(activity, GroupEditActivity.class);
        intent.putExtra("moveRequestCode", moveRequestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openMover(Activity activity, ArrayList<GroupId> groupIds, int requestCode) {
        Intent intent = new Intent(activity, GroupMoveActivity.class);
        intent.putParcelableArrayListExtra("groupIds", groupIds);
        activity.startActivityForResult(intent, requestCode);
    }
}
