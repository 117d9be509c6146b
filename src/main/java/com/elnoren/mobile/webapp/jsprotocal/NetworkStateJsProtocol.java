/*
 * On CLIENT_NETWORK_STATE, answers the page with two booleans from NetworkUtil: whether any
 * network is connected, and whether Wi-Fi is.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;
import com.fanzhou.util.NetworkUtil;

import org.json.JSONObject;

/** Answers {connected, wifi}. */
public class NetworkStateJsProtocol extends JsProtocol {

    public NetworkStateJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_NETWORK_STATE");
    }

    @Override
    protected void handle(JSONObject data) {
        // The call's data is not read, so any payload gets the same answer.
        answer("connected", NetworkUtil.isNetworkConnected(activity), "wifi", NetworkUtil.isWifiConnected(activity));
    }
}
