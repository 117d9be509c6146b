package com.elnoren.mobile.live;

import android.view.View;

/**
 * Shown while the panel is open: swaps the emoji panel for the keyboard.
 */
class KeyboardClickListener implements View.OnClickListener {

    final LiveChatFragment fragment;

    KeyboardClickListener(LiveChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideEmojiPanel();
        fragment.isEmojiShown = false;
        fragment.refreshButtons();
        fragment.showKeyboard();
    }
}
