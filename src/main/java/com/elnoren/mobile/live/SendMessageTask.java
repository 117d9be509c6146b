/*
 * Hands one prepared chat message to the SDK's message manager on an executor thread; the outcome
 * reaches the fragment only through didSendMessage, which logs it.
 */
package com.elnoren.mobile.live;

import com.elnoren.mobile.chat.manager.ChatManager;
import com.ndk.cxim.CXIMMessage;

class SendMessageTask implements Runnable {

    final LiveChatFragment fragment;
    final CXIMMessage message;

    SendMessageTask(LiveChatFragment fragment, CXIMMessage message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        ChatManager.getInstance(fragment.appContext).getMessageManager().sendMessage(message);
    }
}
