/*
 * Registers the inherited PdfJsProtocol behaviour under the CLIENT_ATTACHMENT name without
 * changes.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

public class AttachmentJsProtocol extends PdfJsProtocol {

    public AttachmentJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_ATTACHMENT");
    }
}
