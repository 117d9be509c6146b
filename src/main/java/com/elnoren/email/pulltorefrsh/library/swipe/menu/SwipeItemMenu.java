package com.elnoren.email.pulltorefrsh.library.swipe.menu;

import java.util.ArrayList;
import java.util.List;

/** The buttons of one swiped row; the menu type is the adapter's view type of that row. */
public class SwipeItemMenu {
    private final int menuType;
    private final List<String> items = new ArrayList<>();

    public SwipeItemMenu(int menuType) {
        this.menuType = menuType;
    }

    public int getMenuType() {
        return menuType;
    }

    public void addItem(String title) {
        items.add(title);
    }

    public List<String> getItems() {
        return items;
    }
}
