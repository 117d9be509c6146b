/*
 * Handles the two buttons of the fragment's delete dialog. Cancel only dismisses it; confirm
 * dismisses it and then deletes the item at the stored position. Taps on any other view are
 * ignored.
 */
package com.elnoren.email.fragment;

import android.view.View;

import com.elnoren.email.R;

class DialogClickListener implements View.OnClickListener {
   final EmailPullFragment fragment;
   final int position;

   DialogClickListener(EmailPullFragment fragment, int position) {
      this.fragment = fragment;
      this.position = position;
   }

   @Override
   public void onClick(View view) {
      if(view.getId() == R.id.tv_cancel) {
         this.fragment.dialog.dismiss();
      } else if(view.getId() == R.id.tv_confirm) {
         this.fragment.dialog.dismiss();
         this.fragment.confirmDelete(this.position);
      }

   }
}
