package com.elnoren.email.fragment;

import com.elnoren.email.pulltorefrsh.library.swipe.listener.MenuBuilder;
import com.elnoren.email.pulltorefrsh.library.swipe.menu.SwipeItemMenu;

/**
 * Closes and then refreshes the swiped item, leaving its read state unchanged.
 */
class SwipeFinishListener implements MenuBuilder {
   final EmailPullFragment fragment;

   SwipeFinishListener(EmailPullFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void createMenu(SwipeItemMenu menu) {
      this.fragment.closeSwipeItem(menu);
      this.fragment.refreshSwipeItem(menu);
   }
}
