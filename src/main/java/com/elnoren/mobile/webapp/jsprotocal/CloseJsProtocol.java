/*
 * Finishes the hosting activity when the page sends CLIENT_CLOSE, whatever its data.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

public class CloseJsProtocol extends JsProtocol {

    public CloseJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_CLOSE");
    }

    @Override
    protected void handle(JSONObject data) {
        // Unlike going back, this skips the page's history and sends no answer.
        activity.finish();
    }
}
