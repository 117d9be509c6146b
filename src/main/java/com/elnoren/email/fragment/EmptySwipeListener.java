/*
 * A swipe state callback that ignores both the start and the end of a row swipe, so swiping
 * triggers no extra work.
 */
package com.elnoren.email.fragment;

import com.elnoren.email.pulltorefrsh.library.swipe.listener.SwipeStateCallback;

class EmptySwipeListener implements SwipeStateCallback {
   final EmailPullFragment fragment;

   EmptySwipeListener(EmailPullFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onSwipeStart(int position) {
   }

   @Override
   public void onSwipeEnd(int position) {
   }
}
