/*
 * Reuses the pick flow for any file type, with CATEGORY_OPENABLE so that only content that can be
 * opened as a stream is offered.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.fanzhou.ui.WebClient;

public class FileJsProtocol extends PickJsProtocol {

    public FileJsProtocol(Activity activity, WebClient webClient) {
        this(activity, webClient, "CLIENT_FILE");
    }

    /**
     * Takes the name so that a subclass in this package can share the same file intent.
     */
    FileJsProtocol(Activity activity, WebClient webClient, String name) {
        super(activity, webClient, name,
                new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE));
    }
}
