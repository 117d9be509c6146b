/*
 * Reuses the pick flow with ACTION_OPEN_DOCUMENT_TREE, so the user chooses a directory instead of
 * a file.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.fanzhou.ui.WebClient;

public class FolderJsProtocol extends PickJsProtocol {

    public FolderJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_FOLDER", new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE));
    }
}
