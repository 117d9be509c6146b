/*
 * Registers the inherited GroupJsProtocol behaviour under the CLIENT_CIRCLE name, adding nothing
 * of its own.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

public class CircleJsProtocol extends GroupJsProtocol {

    public CircleJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_CIRCLE");
    }
}
