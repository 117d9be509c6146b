package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.webapp.WebViewerParams;
import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** {url}: loads the url into this viewer; the fragment loads its first page through {@link #load}. */
public class UrlPageLoader extends JsProtocol {

    public UrlPageLoader(Activity activity, WebClient webClient, int useClientTool) {
        super(activity, webClient, "CLIENT_LOAD_URL");
    }

    public void load(WebViewerParams params) {
        webClient.loadUrl(params.getUrl());
    }

    @Override
    protected void handle(JSONObject data) throws Exception {
        webClient.loadUrl(need(data, "url"));
    }
}
