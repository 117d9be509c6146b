/*
 * Reuses the inherited contacts behaviour unchanged under the name CLIENT_SELECT_PERSON.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

public class SelectPersonJsProtocol extends ContactsJsProtocol {

    public SelectPersonJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_SELECT_PERSON");
    }
}
