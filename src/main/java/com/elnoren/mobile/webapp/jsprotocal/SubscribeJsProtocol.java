/*
 * Registers the CLIENT_SUBSCRIBE name on the inherited url-opening behaviour and adds nothing
 * else.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

public class SubscribeJsProtocol extends OpenUrlJsProtocol {

    public SubscribeJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_SUBSCRIBE");
    }
}
