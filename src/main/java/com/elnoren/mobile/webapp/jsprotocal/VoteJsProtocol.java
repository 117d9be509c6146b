/*
 * CLIENT_VOTE behaves like CLIENT_OPEN_URL: {url, title} opens the url in a new web viewer.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

public class VoteJsProtocol extends OpenUrlJsProtocol {

    public VoteJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_VOTE");
    }
}
