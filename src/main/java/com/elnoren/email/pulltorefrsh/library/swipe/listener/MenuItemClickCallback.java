package com.elnoren.email.pulltorefrsh.library.swipe.listener;

import com.elnoren.email.pulltorefrsh.library.swipe.menu.SwipeItemMenu;

/** A tap on button index of the menu of the row at position (headers not counted). */
public interface MenuItemClickCallback {
    void onMenuItemClick(int position, SwipeItemMenu menu, int index);
}
