package com.elnoren.util;

/** The app's own broadcast actions. */
public class BroadcastActions {

    /** A book download is done; extra "bookinfo" holds the Book. */
    public static final String DOWNLOAD_FINISHED = "com.elnoren.mobile.broadcast.download_finished";
}
