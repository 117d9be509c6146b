/*
 * On CLIENT_REFRESH, reloads the page now shown in the WebClient's WebView, whatever the call's
 * data.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.webapp.WebViewerParams;
import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** Reloads the current page. */
public class RefreshJsProtocol extends JsProtocol {

    public RefreshJsProtocol(Activity activity, WebClient webClient, WebViewerParams params) {
        super(activity, webClient, "CLIENT_REFRESH");
    }

    @Override
    protected void handle(JSONObject data) {
        // reload fetches the WebView's current URL again, which is the page it navigated to last,
        // not necessarily the first one.
        webClient.getWebView().reload();
    }
}
