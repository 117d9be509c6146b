/*
 * Registers the inherited OpenUrlJsProtocol behaviour under the CLIENT_DISCUSS name with nothing
 * added.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

public class DiscussJsProtocol extends OpenUrlJsProtocol {

    public DiscussJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_DISCUSS");
    }
}
