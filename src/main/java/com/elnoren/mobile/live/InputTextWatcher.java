/*
 * Calls the fragment's refreshButtons after every edit of the chat input. The before and during
 * callbacks are empty, so the buttons always see the finished text.
 */
package com.elnoren.mobile.live;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Empty input shows praise, text shows send: the buttons follow each change.
 */
class InputTextWatcher implements TextWatcher {

    final LiveChatFragment fragment;

    InputTextWatcher(LiveChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.refreshButtons();
    }
}
