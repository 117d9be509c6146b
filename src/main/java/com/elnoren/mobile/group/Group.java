/*
 * Models a group or a folder in the group tree, with folders nesting their children in list. It
 * implements Parcelable so a folder, with everything it holds, can be passed to another screen
 * such as GroupFolderActivity. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, and list recurses through CREATOR. Only the dismiss flag of groupAuth
 * travels with the parcel.
 */
package com.elnoren.mobile.group;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** A group, or a folder (isFolder 1) holding groups and folders in its list. */
public class Group implements Parcelable {

    private String id;
    private String bbsid;
    private String name;
    private String folderId;
    /**
     * 1 is a folder and 0 is a group. GroupListAdapter also uses the negative TYPE_RECOMMENDED and
     * TYPE_RECOMMEND_TITLE values.
     */
    private int isFolder;
    /**
     * 1 means pinned, which the adapter shows as a tag and uses for the pin button's label.
     */
    private int top;
    private int status_join;
    private int isCheck;
    private int unreadCount;
    /**
     * The adapter tags a group with 0 as do-not-disturb.
     */
    private int notify;
    /**
     * The adapter tags a group with 1 as private.
     */
    private int status;
    /**
     * Never null after construction, because the Parcel constructor writes into it rather than
     * replacing it.
     */
    private GroupAuth groupAuth = new GroupAuth();
    /**
     * Starts empty so readTypedList can fill it in place, and plain groups just keep it empty.
     */
    private List<Group> list = new ArrayList<>();

    public Group() {
    }

    /**
     * Must mirror writeToParcel field for field, since reading one field out of order shifts every
     * later value.
     */
    protected Group(Parcel in) {
        id = in.readString();
        bbsid = in.readString();
        name = in.readString();
        folderId = in.readString();
        isFolder = in.readInt();
        top = in.readInt();
        status_join = in.readInt();
        isCheck = in.readInt();
        unreadCount = in.readInt();
        notify = in.readInt();
        status = in.readInt();
        // Only dismiss is restored, so any other GroupAuth state is lost across a parcel.
        groupAuth.setDismiss(in.readInt());
        // Rebuilds each child through CREATOR, so a folder's whole subtree comes back as new Group
        // objects.
        in.readTypedList(list, CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(bbsid);
        dest.writeString(name);
        dest.writeString(folderId);
        dest.writeInt(isFolder);
        dest.writeInt(top);
        dest.writeInt(status_join);
        dest.writeInt(isCheck);
        dest.writeInt(unreadCount);
        dest.writeInt(notify);
        dest.writeInt(status);
        dest.writeInt(groupAuth.getDismiss());
        // Writes the child count, then each child through its own writeToParcel. Deep trees grow
        // the parcel accordingly.
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Group> CREATOR = new Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel in) {
            return new Group(in);
        }

        @Override
        public Group[] newArray(int size) {
            return new Group[size];
        }
    };

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getBbsid() { return bbsid; }
    public void setBbsid(String bbsid) { this.bbsid = bbsid; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getFolderId() { return folderId; }
    public void setFolderId(String folderId) { this.folderId = folderId; }
    public int getIsFolder() { return isFolder; }
    public void setIsFolder(int isFolder) { this.isFolder = isFolder; }
    public int getTop() { return top; }
    public void setTop(int top) { this.top = top; }
    public int getStatus_join() { return status_join; }
    public void setStatus_join(int status_join) { this.status_join = status_join; }
    public int getIsCheck() { return isCheck; }
    public void setIsCheck(int isCheck) { this.isCheck = isCheck; }
    public int getUnreadCount() { return unreadCount; }
    public void setUnreadCount(int unreadCount) { this.unreadCount = unreadCount; }
    public int getNotify() { return notify; }
    public void setNotify(int notify) { this.notify = notify; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public GroupAuth getGroupAuth() { return groupAuth; }
    /**
     * Returns the live list, so changes made by callers change the group itself.
     */
    public List<Group> getList() { return list; }
}
