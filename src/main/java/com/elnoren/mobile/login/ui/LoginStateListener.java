package com.elnoren.mobile.login.ui;

/** Told when a user signs in or out. */
public interface LoginStateListener {
    void onLogin();

    void onLogout();
}
