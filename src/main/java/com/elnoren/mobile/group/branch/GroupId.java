/*
 * Parcelable identity of a group or folder (its id, bbs id, folder flag and parent folder id) that
 * GroupEditActivity hands to the mover screen.
 */
package com.elnoren.mobile.group.branch;

import android.os.Parcel;
import android.os.Parcelable;

/** What identifies a group or folder when it is handed to the editor and mover screens. */
public class GroupId implements Parcelable {

    private String id;
    private String bbsId;
    /**
     * Has the same meaning as Group.isFolder, with 1 for a folder and 0 for a group.
     */
    private int isFolder;
    private String folderId;

    public GroupId() {
    }

    /**
     * Reads in the same order writeToParcel writes: string, string, int, string.
     */
    protected GroupId(Parcel in) {
        id = in.readString();
        bbsId = in.readString();
        isFolder = in.readInt();
        folderId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(bbsId);
        dest.writeInt(isFolder);
        dest.writeString(folderId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR by name to rebuild GroupId objects from a parcel, for
     * example from a parcelable ArrayList extra.
     */
    public static final Creator<GroupId> CREATOR = new Creator<GroupId>() {
        @Override
        public GroupId createFromParcel(Parcel in) {
            return new GroupId(in);
        }

        @Override
        public GroupId[] newArray(int size) {
            return new GroupId[size];
        }
    };

    /**
     * Only the id can be read back through a getter; the other fields are set-only here.
     */
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public void setBbsId(String bbsId) { this.bbsId = bbsId; }
    public void setIsFolder(int isFolder) { this.isFolder = isFolder; }
    public void setFolderId(String folderId) { this.folderId = folderId; }
}
