/*
 * Leaves the fragment's chat room on an executor thread; it is queued from onDestroy. Nothing is
 * attempted while the chat connection is down, and the result is only logged.
 */
package com.elnoren.mobile.live;

import android.util.Log;

import com.elnoren.mobile.chat.manager.ChatManager;

class LeaveRoomTask implements Runnable {

    final LiveChatFragment fragment;

    LeaveRoomTask(LiveChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (ChatManager.getInstance(fragment.appContext).isConnected()) {
            // The room id is turned into a string the same way JoinRoomTask does, so the room that
            // was joined is the one left.
            boolean leaveRet = ChatManager.getInstance(fragment.appContext).getChatRoomManager()
                    .leaveChatRoom(String.valueOf(fragment.liveParams.getChatRoomId()));
            if (leaveRet) {
                Log.i(LiveChatFragment.TAG, "=======leaveRoom success");
            } else {
                Log.i(LiveChatFragment.TAG, "=======leaveRoom failure");
            }
        }
    }
}
