/*
 * Adds an EmailPullFragment to the content view unless one is already there, as after a recreation
 * that restores fragments, so two lists never stack. The menu has one item, so any selection calls
 * markAllRead.
 */
package com.elnoren.email.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.elnoren.email.fragment.EmailPullFragment;

/** Hosts the email list of the logged-in account; its menu marks every listed email read. */
public class EmailListActivity extends Activity {
    EmailPullFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = (EmailPullFragment) getFragmentManager().findFragmentById(android.R.id.content);
        if (fragment == null) {
            fragment = new EmailPullFragment();
            getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add("全部标为已读");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        fragment.markAllRead();
        return true;
    }
}
