/*
 * Registers the inherited OpenUrlJsProtocol behaviour under the CLIENT_FRIEND name with nothing
 * added.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

public class FriendJsProtocol extends OpenUrlJsProtocol {

    public FriendJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_FRIEND");
    }
}
