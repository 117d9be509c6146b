/*
 * Passes CLIENT_MESSAGE_COUNT calls to BadgeJsProtocol's handling under this plugin's own name.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

public class MessageCountJsProtocol extends BadgeJsProtocol {

    public MessageCountJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_MESSAGE_COUNT");
    }
}
