/*
 * Routes a tapped group. A folder opens GroupFolderActivity with itself as the "folder" extra, and
 * anything else opens its group page in the web app viewer under its name.
 */
package com.elnoren.mobile.group.branch;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;

/** Opens a group's page, or the list of what a folder holds. */
public class GroupNavigator {

    public static void openGroup(Activity activity, Group group) {
        if (group.getIsFolder() == 1) {
            activity.startActivity(new Intent(activity, GroupFolderActivity.class).putExtra("folder", group));
            // Returning here keeps a folder from also opening a page.
            return;
        }
        WebAppViewerActivity.open(activity, ApiUrls.getGroupPageUrl(group.getId()), group.getName());
    }
}
