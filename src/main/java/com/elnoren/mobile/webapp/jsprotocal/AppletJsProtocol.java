/*
 * Registers the inherited OpenUrlJsProtocol behaviour under the CLIENT_APPLET name with nothing
 * added.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

public class AppletJsProtocol extends OpenUrlJsProtocol {

    public AppletJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_APPLET");
    }
}
