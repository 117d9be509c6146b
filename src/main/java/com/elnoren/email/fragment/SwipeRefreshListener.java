/*
 * Builds the single-item swipe menu whose delete sits at index 0, the only index
 * SwipeDeleteListener acts on.
 */
package com.elnoren.email.fragment;

import com.elnoren.email.pulltorefrsh.library.swipe.listener.MenuBuilder;
import com.elnoren.email.pulltorefrsh.library.swipe.menu.SwipeItemMenu;

/**
 * Adds only delete.
 */
class SwipeRefreshListener implements MenuBuilder {
   final EmailPullFragment fragment;

   SwipeRefreshListener(EmailPullFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void createMenu(SwipeItemMenu menu) {
      this.fragment.addDeleteItem(menu);
   }
}
