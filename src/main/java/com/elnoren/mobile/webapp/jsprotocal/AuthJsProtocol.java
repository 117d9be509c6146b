/*
 * Registers the inherited LoginJsProtocol behaviour under the CLIENT_AUTH name.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

public class AuthJsProtocol extends LoginJsProtocol {

    public AuthJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_AUTH");
    }
}
