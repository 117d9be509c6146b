/*
 * Stand-in for the IM SDK's connection (not served by any registry): one user's connection to the in-memory
 * rooms. connect() and disconnect() broadcast the actions "success" and "failure" that the app listens for.
 */
package com.ndk.cxim;

import android.content.Context;
import android.content.Intent;

public class CXIMClient {

    private final Context context;
    private volatile boolean connected;
    private final CXIMMessageManager messageManager = new CXIMMessageManager(this);
    private final CXIMChatRoomManager chatRoomManager = new CXIMChatRoomManager(this);

    public CXIMClient(Context context, String uid) {
        this.context = context;
    }

    public void connect() {
        connected = true;
        context.sendBroadcast(new Intent("success"));
    }

    public void disconnect() {
        connected = false;
        context.sendBroadcast(new Intent("failure"));
    }

    public boolean isConnected() {
        return connected;
    }

    public CXIMMessageManager getMessageManager() {
        return messageManager;
    }

    public CXIMChatRoomManager getChatRoomManager() {
        return chatRoomManager;
    }
}
