package com.elnoren.email.fragment;

import com.elnoren.email.pulltorefrsh.library.swipe.listener.MenuBuilder;
import com.elnoren.email.pulltorefrsh.library.swipe.menu.SwipeItemMenu;

/**
 * Sets the read state from the menu type, then closes and refreshes the swiped item.
 */
class SwipeActionListener implements MenuBuilder {
   final EmailPullFragment fragment;

   SwipeActionListener(EmailPullFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void createMenu(SwipeItemMenu menu) {
      // Type 0 sets read state 1 and type 1 sets 0. Any other type is only closed and refreshed.
      switch(menu.getMenuType()) {
      case 0:
         this.fragment.setReadState(menu, 1);
         break;
      case 1:
         this.fragment.setReadState(menu, 0);
      }

      this.fragment.closeSwipeItem(menu);
      this.fragment.refreshSwipeItem(menu);
   }
}
