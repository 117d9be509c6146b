package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** Payment is not part of this app: answers {paid: 0}. */
public class PayJsProtocol extends JsProtocol {

    public PayJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_PAY");
    }

    @Override
    protected void handle(JSONObject data) {
        answer("paid", 0);
    }
}
