/*
 * Registers the inherited OpenUrlJsProtocol behaviour under the CLIENT_CLASS name.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

public class ClassJsProtocol extends OpenUrlJsProtocol {

    public ClassJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_CLASS");
    }
}
