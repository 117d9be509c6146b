package com.elnoren.mobile.live;

import android.view.View;

/**
 * Shown while the panel is hidden: swaps the keyboard for the emoji panel.
 */
class EmojiClickListener implements View.OnClickListener {

    final LiveChatFragment fragment;

    EmojiClickListener(LiveChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hideSoftKeyboard();
        fragment.showEmojiPanel();
        fragment.isEmojiShown = true;
        fragment.refreshButtons();
    }
}
