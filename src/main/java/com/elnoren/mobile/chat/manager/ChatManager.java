/*
 * Holds the app's single IM client, created with the signed-in user's ID or "guest" when there is
 * none, and connected during construction. getInstance rebuilds it only when the application
 * context differs, so a later login does not change the user of an existing client.
 */
package com.elnoren.mobile.chat.manager;

import android.content.Context;

import com.elnoren.mobile.login.LoginManager;
import com.ndk.cxim.CXIMChatRoomManager;
import com.ndk.cxim.CXIMClient;
import com.ndk.cxim.CXIMMessageManager;

/**
 * The app's one connection to the IM service, opened for the signed-in user (or a guest) on first use.
 */
public class ChatManager {

    private static ChatManager instance;

    private final Context appContext;
    private final CXIMClient client;

    private ChatManager(Context context) {
        appContext = context.getApplicationContext();
        String uid = LoginManager.getInstance(appContext).getUid();
        client = new CXIMClient(appContext, uid != null ? uid : "guest");
        // connect() is called as soon as the client is built; isConnected reports its state at the
        // time of asking.
        client.connect();
    }

    public static synchronized ChatManager getInstance(Context context) {
        // Compared by application context identity, which stays the same within one process.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new ChatManager(context);
        }
        return instance;
    }

    public boolean isConnected() {
        return client.isConnected();
    }

    public CXIMMessageManager getMessageManager() {
        return client.getMessageManager();
    }

    public CXIMChatRoomManager getChatRoomManager() {
        return client.getChatRoomManager();
    }
}
