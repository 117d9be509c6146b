package com.elnoren.mobile.group;

/** What the current user may do with a group: dismiss 1 = may dissolve it (the owner). */
public class GroupAuth {

    private int dismiss;

    public int getDismiss() { return dismiss; }
    public void setDismiss(int dismiss) { this.dismiss = dismiss; }
}
