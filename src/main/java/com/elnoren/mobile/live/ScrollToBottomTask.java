/*
 * Scrolls the message list to its end; handleNewMessage posts it 300 ms after a row is added.
 */
package com.elnoren.mobile.live;

class ScrollToBottomTask implements Runnable {

    final LiveChatFragment fragment;

    ScrollToBottomTask(LiveChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.listView.setSelection(fragment.listView.getBottom());
    }
}
