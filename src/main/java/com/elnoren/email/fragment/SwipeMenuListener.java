/*
 * Dispatches taps on the three-item swipe menu by index. Index 0 toggles read state by menu type,
 * 1 moves and 2 deletes, in the order SwipeActionListener adds them when it includes a read
 * toggle.
 */
package com.elnoren.email.fragment;

import com.elnoren.email.enums.SwipeMenuType;
import com.elnoren.email.pulltorefrsh.library.swipe.listener.MenuItemClickCallback;
import com.elnoren.email.pulltorefrsh.library.swipe.menu.SwipeItemMenu;

class SwipeMenuListener implements MenuItemClickCallback {
   final EmailPullFragment fragment;

   SwipeMenuListener(EmailPullFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onMenuItemClick(int position, SwipeItemMenu menu, int index) {
      if(index == 0) {
         // A menu type that matches neither UNREAD nor READ makes index 0 do nothing.
         if(menu.getMenuType() == SwipeMenuType.UNREAD.getType()) {
            this.fragment.markUnread(position);
         } else if(menu.getMenuType() == SwipeMenuType.READ.getType()) {
            this.fragment.markRead(position);
         }
      } else if(1 == index) {
         this.fragment.moveEmail(position);
      } else if(2 == index) {
         this.fragment.deleteEmail(position);
      }

   }
}
