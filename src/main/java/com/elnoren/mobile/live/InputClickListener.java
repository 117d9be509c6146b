package com.elnoren.mobile.live;

import android.view.View;

/**
 * A tap in the input box closes the emoji panel and brings up the keyboard.
 */
class InputClickListener implements View.OnClickListener {

    final LiveChatFragment fragment;

    InputClickListener(LiveChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.isEmojiShown) {
            fragment.hideEmojiPanel();
            fragment.isEmojiShown = false;
            fragment.refreshButtons();
        }
        fragment.showKeyboard();
    }
}
