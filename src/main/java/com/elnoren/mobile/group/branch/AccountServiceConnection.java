/*
 * Links GroupHomeFragment to the account service binder. On connect it stores the binder on the
 * fragment and registers the fragment's login and account listeners. On disconnect it only drops
 * the reference.
 */
package com.elnoren.mobile.group.branch;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elnoren.mobile.login.ui.AccountService;

class AccountServiceConnection implements ServiceConnection {

    final GroupHomeFragment fragment;

    AccountServiceConnection(GroupHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Paired with the removals in onDestroyView.
        if (service instanceof AccountService.AccountBinder) {
            fragment.loginService = (AccountService.AccountBinder) service;
            fragment.loginService.addLoginListener(fragment.loginListener);
            fragment.loginService.addAccountListener(fragment.accountListener);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Listeners are not removed here, because the service process is already gone.
        fragment.loginService = null;
    }
}
