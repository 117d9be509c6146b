/*
 * Handles taps on a swipe menu whose only action is delete. The item at index 0 deletes the email
 * at the row position; other indexes do nothing.
 */
package com.elnoren.email.fragment;

import com.elnoren.email.pulltorefrsh.library.swipe.listener.MenuItemClickCallback;
import com.elnoren.email.pulltorefrsh.library.swipe.menu.SwipeItemMenu;

class SwipeDeleteListener implements MenuItemClickCallback {
   final EmailPullFragment fragment;

   SwipeDeleteListener(EmailPullFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onMenuItemClick(int position, SwipeItemMenu menu, int index) {
      if(index == 0) {
         this.fragment.deleteEmail(position);
      }

   }
}
