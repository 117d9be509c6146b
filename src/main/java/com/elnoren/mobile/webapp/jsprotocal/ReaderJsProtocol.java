/*
 * Handles CLIENT_READER exactly as ReadBookJsProtocol does: the call's path opens the book in the
 * app's reader.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

public class ReaderJsProtocol extends ReadBookJsProtocol {

    public ReaderJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_READER");
    }
}
