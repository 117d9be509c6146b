/* Stand-in for the IM SDK's chat room manager of one connection (not served by any registry). */
package com.ndk.cxim;

import com.ndk.cxim.room.CXIMChatRoom;

public class CXIMChatRoomManager {

    private final CXIMClient client;

    CXIMChatRoomManager(CXIMClient client) {
        this.client = client;
    }

    /** Joins the room (made on first join); null when not connected. */
    public CXIMChatRoom joinChatRoom(String roomId) {
        if (!client.isConnected()) {
            return null;
        }
        CXIMChatRoom room = CXIMChatRoom.get(roomId);
        room.join(client.getMessageManager());
        return room;
    }

    public boolean leaveChatRoom(String roomId) {
        return client.isConnected() && CXIMChatRoom.get(roomId).leave(client.getMessageManager());
    }
}
