package com.elnoren.mobile.login.ui;

/** Told when another account is signed in in place of the current one. */
public interface AccountChangeListener {
    void onAccountChanged();
}
