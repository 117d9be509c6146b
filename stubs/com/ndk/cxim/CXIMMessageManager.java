/* Stand-in for the IM SDK's message manager of one connection (not served by any registry). */
package com.ndk.cxim;

import com.ndk.cxim.delegate.CXIMMessageDelegate;
import com.ndk.cxim.room.CXIMChatRoom;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CXIMMessageManager {

    private final CXIMClient client;
    private final List<CXIMMessageDelegate> delegates = new CopyOnWriteArrayList<>();

    CXIMMessageManager(CXIMClient client) {
        this.client = client;
    }

    public void addDelegate(CXIMMessageDelegate delegate) {
        if (!delegates.contains(delegate)) {
            delegates.add(delegate);
        }
    }

    public void removeDelegate(CXIMMessageDelegate delegate) {
        delegates.remove(delegate);
    }

    /**
     * Sends to the room named by the receiver id: it joins the room's history and reaches the other members.
     * The own delegates hear didSendMessage with state 0 (sent) or 1 (not connected).
     */
    public boolean sendMessage(CXIMMessage message) {
        boolean sent = client.isConnected();
        if (sent) {
            CXIMChatRoom.get(message.getRecvUid()).post(message, this);
        }
        for (CXIMMessageDelegate delegate : delegates) {
            delegate.didSendMessage(message, sent ? 0 : 1);
        }
        return sent;
    }

    /** A message from another member of a joined room. */
    public void deliver(CXIMMessage message) {
        if (client.isConnected()) {
            for (CXIMMessageDelegate delegate : delegates) {
                delegate.didReceiveMessage(message);
            }
        }
    }
}
