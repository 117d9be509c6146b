package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** {url, title}: opens the url in a new web viewer. The backend's feature pages open the same way. */
public class OpenUrlJsProtocol extends JsProtocol {

    public OpenUrlJsProtocol(Activity activity, WebClient webClient) {
        this(activity, webClient, "CLIENT_OPEN_URL");
    }

    OpenUrlJsProtocol(Activity activity, WebClient webClient, String name) {
        super(activity, webClient, name);
    }

    @Override
    protected void handle(JSONObject data) throws Exception {
        openPage(need(data, "url"), data.optString("title"));
    }
}
