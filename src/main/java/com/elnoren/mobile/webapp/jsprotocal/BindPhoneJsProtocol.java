/*
 * Registers the inherited OpenUrlJsProtocol behaviour under the CLIENT_BIND_PHONE name with
 * nothing added.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

public class BindPhoneJsProtocol extends OpenUrlJsProtocol {

    public BindPhoneJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_BIND_PHONE");
    }
}
