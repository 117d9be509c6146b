/*
 * Answers CLIENT_HOMEWORK by opening the call's url and title in a new web viewer, as
 * OpenUrlJsProtocol does.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

public class HomeworkJsProtocol extends OpenUrlJsProtocol {

    public HomeworkJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_HOMEWORK");
    }
}
