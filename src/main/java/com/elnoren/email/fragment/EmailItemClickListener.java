/*
 * Opens the detail screen for a tapped list row. It fills the MailDetailState singleton with the
 * email, folder, UID, the UIDs of the whole loaded list and the index, then starts
 * EmailDetailActivity with request code 1. No extras are put on the intent; the data travels only
 * through that singleton.
 */
package com.elnoren.email.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elnoren.email.R;
import com.elnoren.email.activity.EmailDetailActivity;
import com.elnoren.email.bean.Email;
import com.elnoren.email.utils.MailDetailState;

import java.util.ArrayList;

class EmailItemClickListener implements AdapterView.OnItemClickListener {
   final EmailPullFragment fragment;

   EmailItemClickListener(EmailPullFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
      // Position 0 is the list header
      if(position != 0) {
         // Row positions are one ahead of emailList indexes, so tapping position 3 opens index 2.
         // The adapter and emailList must hold emails in the same order for getItem and get to
         // return the same email.
         if(this.fragment.emailAdapter.getCount() > 0) {
            if(this.fragment.emailAdapter.getItem(position - 1).isReplysign()) {
               itemView.findViewById(R.id.receiver_iv_blue).setVisibility(View.GONE);
            } else {
               itemView.findViewById(R.id.receiver_iv_blue).setVisibility(View.INVISIBLE);
            }

            MailDetailState state = MailDetailState.getInstance();
            Intent intent = new Intent(this.fragment.getHostActivity(), EmailDetailActivity.class);
            state.setMode(-1);
            if(this.fragment.currentFolder.equals(this.fragment.preferences.getString("sp_draft_folder_name"))) {
               state.setMode(0);
            } else if(this.fragment.currentFolder.equals(this.fragment.preferences.getString("sp_no_read_folder_name"))) {
               // Opening from the unread folder rewrites the fragment's shared currentFolder to
               // the inbox, so both the detail state and later fragment code see the inbox.
               this.fragment.currentFolder = this.fragment.preferences.getString("sp_inbox_folder_name");
            }

            ArrayList<String> uidList = new ArrayList<>();

            for(int index = 0; index < this.fragment.emailList.size(); ++index) {
               uidList.add(String.valueOf(this.fragment.emailList.get(index).getMsgUID()));
            }

            state.setEmail(this.fragment.emailList.get(position - 1));
            state.setFolder(this.fragment.currentFolder);
            state.setUid(this.fragment.emailList.get(position - 1).getMsgUID());
            state.setUidList(uidList);
            state.setPosition(position - 1);
            this.fragment.startActivityForResult(intent, 1);
         }

         // The swipe menu is reset for any non-header tap, even when the adapter is empty.
         this.fragment.resetSwipeMenu();
      }

   }
}
