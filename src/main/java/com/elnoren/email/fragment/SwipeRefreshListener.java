package com.elnoren.email.fragment;

import com.elnoren.email.pulltorefrsh.library.swipe.listener.MenuBuilder;
import com.elnoren.email.pulltorefrsh.library.swipe.menu.SwipeItemMenu;

/**
 * Only refreshes the swiped item and does not close it first.
 */
class SwipeRefreshListener implements MenuBuilder {
   final EmailPullFragment fragment;

   SwipeRefreshListener(EmailPullFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void createMenu(SwipeItemMenu menu) {
      this.fragment.refreshSwipeItem(menu);
   }
}
