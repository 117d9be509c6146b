/*
 * Holds one app-wide cache of the joined groups as a tree under a root folder with id "0", and
 * talks to the backend through ApiCall. A load tells every load listener it has started and, on a
 * good reply, replaces the root's children in place. It then reports success or error to each
 * listener, and after that the end. Deleting a folder drops it from the tree only when the backend
 * answers status 1, and that drop is what notifies the change listeners. Both listener lists are
 * copy-on-write, so a listener may add or remove itself while being notified.
 */
package com.elnoren.mobile.group.branch;

import android.content.Context;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.common.ApiCall;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.login.LoginManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The shared cache of the joined groups: a root folder whose list holds groups and folders, loaded from the
 * backend. Load listeners hear each load on the main thread; change listeners hear of a group or folder dropped.
 */
public class GroupManager {

    public enum LoadMode {LOAD, REFRESH, SYNC}

    public interface GroupChangeListener {
        void onGroupChanged();
    }

    public interface FolderDeleteListener {
        void onFolderDeleted(Group folder, boolean success, String message);
    }

    private static GroupManager instance;
    private final Context appContext;
    private final Group rootGroup = new Group();
    private final List<GroupLoadListener> loadListeners = new CopyOnWriteArrayList<>();
    private final List<GroupChangeListener> changeListeners = new CopyOnWriteArrayList<>();
    /**
     * Set by the first successful load and never cleared in this class; shouldSync reads it.
     */
    private boolean loaded;

    private GroupManager(Context context) {
        appContext = context.getApplicationContext();
        rootGroup.setId("0");
        rootGroup.setIsFolder(1);
    }

    public static synchronized GroupManager getInstance(Context context) {
        // A different application context gets a fresh manager, which drops the old cached tree,
        // listeners and loaded flag.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new GroupManager(context);
        }
        return instance;
    }

    /** True once a load has succeeded: an empty root is then known to be empty, so loads need no loading view. */
    public static boolean shouldSync() {
        // Static and null-safe: it is false before any getInstance call.
        return instance != null && instance.loaded;
    }

    public Group getRootGroup() {
        return rootGroup;
    }

    /** Loads the joined groups. */
    public void load(Context context, LoadMode mode) {
        for (GroupLoadListener l : loadListeners) {
            l.onLoadStart(mode);
        }
        String url = ApiUrls.getJoinedGroupsUrl(LoginManager.getInstance(context).getUid());
        ApiCall.get(url, result -> {
            // Success needs both status 1 and a JSON object as data. For example, status 1 with an
            // array as data counts as an error and leaves the cache untouched.
            boolean ok = result.getStatus() == 1 && result.getData() instanceof JSONObject;
            if (ok) {
                // Clearing and refilling keeps the same list object, so callers holding
                // getRootGroup() see the new children. A reply without "list" leaves the root
                // empty, because parseList returns an empty list for null.
                rootGroup.getList().clear();
                rootGroup.getList().addAll(parseList(((JSONObject) result.getData()).optJSONArray("list")));
            }
            // OR-assignment: a later failed load never resets the flag.
            loaded |= ok;
            // Every listener hears success or error before any listener hears onLoadEnd.
            for (GroupLoadListener l : loadListeners) {
                if (ok) l.onLoadSuccess(mode, "joined");
                else l.onLoadError(mode, result.getMessage());
            }
            for (GroupLoadListener l : loadListeners) {
                l.onLoadEnd(mode);
            }
        });
    }

    /** Drops the group from the cache, wherever it sits in the folders. */
    public void removeGroup(Context context, Group group) {
        // Change listeners are notified only when a matching id was actually found and removed.
        if (remove(rootGroup, group.getId())) {
            for (GroupChangeListener l : changeListeners) {
                l.onGroupChanged();
            }
        }
    }

    private static boolean remove(Group parent, String id) {
        for (Group child : parent.getList()) {
            // Removing from the list being iterated is harmless here because the method returns at
            // once. The search is depth-first: for root [A, F[B]] and id of B, A does not match
            // and has no children, F does not match, so the search recurses into F and removes B
            // from F's list. Only the first match is removed.
            if (child.getId().equals(id)) return parent.getList().remove(child);
            if (remove(child, id)) return true;
        }
        return false;
    }

    public void deleteFolder(Context context, final Group folder, final FolderDeleteListener listener) {
        String url = ApiUrls.getDeleteFolderUrl(LoginManager.getInstance(context).getUid(), folder.getId());
        ApiCall.get(url, result -> {
            // The folder is removed from the cache, and change listeners are told, before the
            // caller's listener hears the outcome. The caller's listener is called on failure too.
            if (result.getStatus() == 1) removeGroup(appContext, folder);
            listener.onFolderDeleted(folder, result.getStatus() == 1, result.getMessage());
        });
    }

    /** Groups as the backend writes them; a folder holds its children in "list". */
    static List<Group> parseList(JSONArray array) {
        List<Group> groups = new ArrayList<>();
        // A null array yields an empty list, which ends the recursion at leaves.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            Group g = new Group();
            g.setId(o.optString("id"));
            g.setBbsid(o.optString("bbsid"));
            g.setName(o.optString("name"));
            // A missing folderId defaults to "0", the root's id.
            g.setFolderId(o.optString("folderId", "0"));
            g.setIsFolder(o.optInt("isFolder"));
            g.setTop(o.optInt("top"));
            g.setStatus_join(o.optInt("status_join"));
            g.setIsCheck(o.optInt("isCheck"));
            g.setUnreadCount(o.optInt("unread"));
            g.setNotify(o.optInt("notify"));
            g.setStatus(o.optInt("status"));
            g.getGroupAuth().setDismiss(o.optInt("dismiss"));
            // Recursion rebuilds nested folders from each item's own "list".
            g.getList().addAll(parseList(o.optJSONArray("list")));
            groups.add(g);
        }
        return groups;
    }

    /**
     * These add methods do not check for duplicates, so a listener added twice is called twice.
     */
    public void addLoadListener(GroupLoadListener l) { loadListeners.add(l); }
    public void removeLoadListener(GroupLoadListener l) { loadListeners.remove(l); }
    public void addGroupChangeListener(GroupChangeListener l) { changeListeners.add(l); }
    public void removeGroupChangeListener(GroupChangeListener l) { changeListeners.remove(l); }
}
