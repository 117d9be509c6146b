package com.elnoren.email.pulltorefrsh.library.swipe.listener;

import com.elnoren.email.pulltorefrsh.library.swipe.menu.SwipeItemMenu;

/** Adds a swiped row's menu buttons, in index order. */
public interface MenuBuilder {
    void createMenu(SwipeItemMenu menu);
}
