package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** Goes back in the page's history, or leaves the screen on its first page. */
public class BackJsProtocol extends JsProtocol {

    public BackJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_BACK");
    }

    @Override
    protected void handle(JSONObject data) {
        if (webClient.canGoBack()) {
            webClient.goBack();
        } else {
            activity.onBackPressed();
        }
    }
}
