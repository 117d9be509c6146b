/*
 * Checks the chat connection on an executor thread and posts the result to the fragment's handler:
 * 7 shows the connection-error toast, and 8 goes on to handleInput.
 */
package com.elnoren.mobile.live;

import com.elnoren.mobile.chat.manager.ChatManager;

class CheckConnectionTask implements Runnable {

    final LiveChatFragment fragment;

    CheckConnectionTask(LiveChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!ChatManager.getInstance(fragment.appContext).isConnected()) {
            fragment.handler.removeMessages(7);
            fragment.handler.sendEmptyMessage(7);
        } else {
            fragment.handler.sendEmptyMessage(8);
        }
    }
}
