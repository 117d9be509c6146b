/*
 * Registers the CLIENT_SIGN_IN name on the inherited url-opening behaviour and adds nothing else.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

public class SignInJsProtocol extends OpenUrlJsProtocol {

    public SignInJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_SIGN_IN");
    }
}
