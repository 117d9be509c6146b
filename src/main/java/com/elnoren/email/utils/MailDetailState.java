package com.elnoren.email.utils;

import com.elnoren.email.bean.Email;

import java.util.ArrayList;

/** What the email list hands to the detail screen: the email, its folder, its list position and the listed UIDs. */
public class MailDetailState {
    private static final MailDetailState INSTANCE = new MailDetailState();
    private int mode = -1;
    private Email email;
    private String folder;
    private String uid;
    private ArrayList<String> uidList;
    private int position;

    public static MailDetailState getInstance() {
        return INSTANCE;
    }

    /** -1 by default, 0 for the draft folder. */
    public void setMode(int mode) { this.mode = mode; }
    public Email getEmail() { return email; }
    public void setEmail(Email email) { this.email = email; }
    public String getFolder() { return folder; }
    public void setFolder(String folder) { this.folder = folder; }
    public void setUid(String uid) { this.uid = uid; }
    public void setUidList(ArrayList<String> uidList) { this.uidList = uidList; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
}
