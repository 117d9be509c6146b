/*
 * Supplies the row swipe menu for every menu type, whatever the row.
 */
package com.elnoren.email.fragment;

import com.elnoren.email.pulltorefrsh.library.swipe.listener.MenuBuilder;
import com.elnoren.email.pulltorefrsh.library.swipe.menu.SwipeItemMenu;

/**
 * Adds move and delete, with no read toggle.
 */
class SwipeFinishListener implements MenuBuilder {
   final EmailPullFragment fragment;

   SwipeFinishListener(EmailPullFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void createMenu(SwipeItemMenu menu) {
      // Move goes in before delete, putting them at indexes 0 and 1, the indexes
      // SwipeOptionListener maps to move and delete.
      this.fragment.addMoveItem(menu);
      this.fragment.addDeleteItem(menu);
   }
}
