package com.elnoren.mobile.login.ui;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.elnoren.mobile.login.LoginManager;
import com.fanzhou.util.ToastUtil;

/** Exposes the account to bound screens: the login guard and the login and account listeners. */
public class AccountService extends Service {

    private final AccountBinder binder = new AccountBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class AccountBinder extends Binder {

        /** True when the user is not signed in: the prompt is shown and the caller stops. */
        public boolean promptLoginIfNeeded(Activity activity, int requestCode, int from) {
            if (LoginManager.getInstance(activity).isLoggedIn()) {
                return false;
            }
            ToastUtil.showText(activity, "请先登录");
            return true;
        }

        public void addLoginListener(LoginStateListener listener) {
            LoginManager.getInstance(AccountService.this).addLoginListener(listener);
        }

        public void removeLoginListener(LoginStateListener listener) {
            LoginManager.getInstance(AccountService.this).removeLoginListener(listener);
        }

        public void addAccountListener(AccountChangeListener listener) {
            LoginManager.getInstance(AccountService.this).addAccountListener(listener);
        }

        public void removeAccountListener(AccountChangeListener listener) {
            LoginManager.getInstance(AccountService.this).removeAccountListener(listener);
        }
    }
}
