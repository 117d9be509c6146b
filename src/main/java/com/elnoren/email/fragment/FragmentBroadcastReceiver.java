/*
 * Routes the fragment's broadcast actions to its refresh and mark-read methods, checking each
 * known action string in turn; any other action is ignored. Detail refresh and single-email update
 * share one handler. A reply refresh passes the messageNum extra, or -1 when it is absent.
 */
package com.elnoren.email.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elnoren.email.utils.LogUtils;

class FragmentBroadcastReceiver extends BroadcastReceiver {
   final EmailPullFragment fragment;

   FragmentBroadcastReceiver(EmailPullFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      // The constant is the receiver of equals, so an intent with no action matches nothing
      // instead of throwing.
      if ("action_detail_refrsh_list".equals(action)) {
         EmailPullFragment.handleRefreshIntent(this.fragment, intent);
      } else if ("action_batch_refrsh_list".equals(action)) {
         EmailPullFragment.handleBatchRefreshIntent(this.fragment, intent);
      } else if ("action_all_no_read".equals(action)) {
         this.fragment.markAllRead();
      } else if ("action_reply_refresh_list".equals(action)) {
         int messageNum = intent.getIntExtra("messageNum", -1);
         EmailPullFragment.handleReplyRefresh(this.fragment, "action_reply_refresh_list", messageNum);
      } else if ("action_update_single_email".equals(action)) {
         EmailPullFragment.handleRefreshIntent(this.fragment, intent);
      } else if ("action_refresh_draft_list".equals(action)) {
         LogUtils.debug("EmailPullFragment.class", "exec refresh draft list");
         this.fragment.refreshList();
      }

   }
}
