/*
 * Reuses the PickJsProtocol pick flow under CLIENT_ALBUM, with a GET_CONTENT intent limited to
 * image MIME types.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.fanzhou.ui.WebClient;

public class AlbumJsProtocol extends PickJsProtocol {

    public AlbumJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_ALBUM", new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"));
    }
}
