package com.elnoren.email.fragment;

import com.elnoren.email.pulltorefrsh.library.swipe.listener.MenuBuilder;
import com.elnoren.email.pulltorefrsh.library.swipe.menu.SwipeItemMenu;

/**
 * Adds the read toggle that suits the menu type, then move and delete.
 */
class SwipeActionListener implements MenuBuilder {
   final EmailPullFragment fragment;

   SwipeActionListener(EmailPullFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void createMenu(SwipeItemMenu menu) {
      // Type 0 (a read email) offers mark unread and type 1 mark read. Any other type gets only move and delete.
      switch(menu.getMenuType()) {
      case 0:
         this.fragment.addReadItem(menu, 1);
         break;
      case 1:
         this.fragment.addReadItem(menu, 0);
      }

      this.fragment.addMoveItem(menu);
      this.fragment.addDeleteItem(menu);
   }
}
