/*
 * Loads one page of up to MESSAGE_PAGE_SIZE older messages ending at the fragment's lastMessageId
 * and hands it to the UI as message 6. A null or empty page marks history as used up:
 * lastMessageId becomes null, noMoreHistory is set, and message 9 ends the refresh.
 */
package com.elnoren.mobile.live;

import android.os.Message;

import com.ndk.cxim.CXIMMessage;

import java.util.ArrayList;

class LoadHistoryTask implements Runnable {

    final LiveChatFragment fragment;

    LoadHistoryTask(LiveChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ArrayList<CXIMMessage> histories;
        // The SDK call runs while holding lock, which keeps chatRoom and lastMessageId consistent
        // with JoinRoomTask and updateLastMessageId.
        synchronized (fragment.lock) {
            if (fragment.lastMessageId != null) {
                histories = fragment.chatRoom.LoadNumbersOfMessages(LiveChatFragment.MESSAGE_PAGE_SIZE, fragment.lastMessageId);
                if (histories == null || histories.size() == 0) {
                    fragment.lastMessageId = null;
                    fragment.noMoreHistory = true;
                    fragment.handler.sendEmptyMessage(9);
                    return;
                }
            } else {
                // A null lastMessageId means the end was already reached, so the task returns
                // without posting anything.
                return;
            }
        }

        Message msg = fragment.handler.obtainMessage();
        msg.obj = histories;
        msg.what = 6;
        fragment.handler.sendMessage(msg);
    }
}
