package com.elnoren.mobile.live;

import android.view.View;

/**
 * Sends the input (or asks the online count) once the connection is checked.
 */
class SendClickListener implements View.OnClickListener {

    final LiveChatFragment fragment;

    SendClickListener(LiveChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.checkConnection();
    }
}
