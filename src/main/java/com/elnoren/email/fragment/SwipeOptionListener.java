/*
 * Dispatches taps on a two-item swipe menu. Index 0 moves and index 1 deletes the email at the row
 * position, in the order SwipeFinishListener adds them; other indexes are ignored.
 */
package com.elnoren.email.fragment;

import com.elnoren.email.pulltorefrsh.library.swipe.listener.MenuItemClickCallback;
import com.elnoren.email.pulltorefrsh.library.swipe.menu.SwipeItemMenu;

class SwipeOptionListener implements MenuItemClickCallback {
   final EmailPullFragment fragment;

   SwipeOptionListener(EmailPullFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onMenuItemClick(int position, SwipeItemMenu menu, int index) {
      if(index == 0) {
         this.fragment.moveEmail(position);
      } else if(1 == index) {
         this.fragment.deleteEmail(position);
      }

   }
}
