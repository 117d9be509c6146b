package com.elnoren.email.enums;

/** The swipe menu type of a row: UNREAD offers "mark unread" (the email is read), READ offers "mark read". */
public enum SwipeMenuType {
    UNREAD(0), READ(1);

    private final int type;

    SwipeMenuType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
