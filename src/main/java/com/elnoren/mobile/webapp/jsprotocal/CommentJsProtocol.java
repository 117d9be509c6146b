/*
 * Registers the inherited EditTextJsProtocol input dialog under the CLIENT_COMMENT name unchanged.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

public class CommentJsProtocol extends EditTextJsProtocol {

    public CommentJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_COMMENT");
    }
}
