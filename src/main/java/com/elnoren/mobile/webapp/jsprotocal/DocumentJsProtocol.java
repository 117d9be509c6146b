/*
 * Registers the inherited PdfJsProtocol behaviour under the CLIENT_DOCUMENT name without changes.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

public class DocumentJsProtocol extends PdfJsProtocol {

    public DocumentJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_DOCUMENT");
    }
}
