/*
 * Registers the inherited UserInfoJsProtocol handling under the CLIENT_ACCOUNT name, adding no
 * behaviour of its own.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

public class AccountJsProtocol extends UserInfoJsProtocol {

    public AccountJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_ACCOUNT");
    }
}
