/*
 * Registers the CLIENT_SEARCH name on the inherited url-opening behaviour and adds nothing else.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

public class SearchJsProtocol extends OpenUrlJsProtocol {

    public SearchJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_SEARCH");
    }
}
