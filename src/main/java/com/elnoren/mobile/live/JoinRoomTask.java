/*
 * Joins the chat room named by the fragment's room id on an executor thread and reports the result
 * to the UI through the fragment's handler. It posts 7 when not connected, 1 when the join
 * succeeds (which loads the first history page), and 3 when the join returns null.
 */
package com.elnoren.mobile.live;

import com.elnoren.mobile.chat.manager.ChatManager;

class JoinRoomTask implements Runnable {

    final LiveChatFragment fragment;

    JoinRoomTask(LiveChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!ChatManager.getInstance(fragment.appContext).isConnected()) {
            // Dropping a 7 that is already queued keeps repeated failures from stacking identical
            // toasts.
            fragment.handler.removeMessages(7);
            fragment.handler.sendEmptyMessage(7);
            return;
        }

        // chatRoom is written under the fragment lock because loadHistory, sendChatMessage and
        // LoadHistoryTask read it under the same lock from other threads.
        synchronized (fragment.lock) {
            fragment.chatRoom = ChatManager.getInstance(fragment.appContext).getChatRoomManager()
                    .joinChatRoom(String.valueOf(fragment.liveParams.getChatRoomId()));
            if (fragment.chatRoom != null) {
                fragment.handler.sendEmptyMessage(1);
            } else {
                fragment.handler.sendEmptyMessage(3);
            }
        }
    }
}
