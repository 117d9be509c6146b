/*
 * Answers CLIENT_LIBRARY by opening the call's url and title in a new web viewer, as
 * OpenUrlJsProtocol does.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

public class LibraryJsProtocol extends OpenUrlJsProtocol {

    public LibraryJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_LIBRARY");
    }
}
