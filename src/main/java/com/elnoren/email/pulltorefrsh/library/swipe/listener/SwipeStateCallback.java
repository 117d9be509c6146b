package com.elnoren.email.pulltorefrsh.library.swipe.listener;

/** Told when a row is swiped (position in the list's adapter, headers not counted). */
public interface SwipeStateCallback {
    void onSwipeStart(int position);

    void onSwipeEnd(int position);
}
