/*
 * Shows the page's message, read through need, as a toast on the host activity; nothing is
 * answered.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;
import com.fanzhou.util.ToastUtil;

import org.json.JSONObject;

public class ToastJsProtocol extends JsProtocol {

    public ToastJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_TOAST");
    }

    @Override
    protected void handle(JSONObject data) throws Exception {
        ToastUtil.show(activity, need(data, "message"));
    }
}
