/*
 * Runs the inherited pick flow with a GET_CONTENT intent limited to image MIME types, under the
 * name CLIENT_SELECT_IMAGE.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.fanzhou.ui.WebClient;

public class SelectImageJsProtocol extends PickJsProtocol {

    public SelectImageJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_SELECT_IMAGE", new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"));
    }
}
