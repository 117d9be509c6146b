/*
 * CLIENT_NOTE behaves like CLIENT_OPEN_URL: {url, title} opens the url in a new web viewer.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

public class NoteJsProtocol extends OpenUrlJsProtocol {

    public NoteJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_NOTE");
    }
}
