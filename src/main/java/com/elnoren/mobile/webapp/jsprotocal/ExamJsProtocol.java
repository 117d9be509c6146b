/*
 * Registers the inherited OpenUrlJsProtocol behaviour under the CLIENT_EXAM name.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

public class ExamJsProtocol extends OpenUrlJsProtocol {

    public ExamJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_EXAM");
    }
}
