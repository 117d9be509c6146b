package com.elnoren.mobile.live;

import android.view.MotionEvent;
import android.view.View;

/**
 * when touch the chat messages listview, hide the keyboard and emoji panel
 */
class HideKeyboardTouchListener implements View.OnTouchListener {

    final LiveChatFragment fragment;

    HideKeyboardTouchListener(LiveChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            fragment.hideInputPanels();
        }
        // Only the down event acts. Returning false leaves the touch to the list, so it still
        // scrolls.
        return false;
    }
}
