/*
 * Adds one LiveChatFragment to the content view and passes the intent's "live_params" through as
 * the fragment's arguments.
 */
package com.elnoren.mobile.live;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/** Hosts LiveChatFragment for the live given as the Parcelable extra "live_params". */
public class LiveChatActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation. After recreation the fragment manager restores the fragment with
        // its arguments, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putParcelable("live_params", getIntent().getParcelableExtra("live_params"));
            LiveChatFragment fragment = new LiveChatFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
