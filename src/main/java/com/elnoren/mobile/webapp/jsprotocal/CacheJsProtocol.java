/*
 * Runs on the calling thread and answers the page right after the clear call returns.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** Clears the web view's cache and answers {result: 1}. */
public class CacheJsProtocol extends JsProtocol {

    public CacheJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_CACHE");
    }

    @Override
    protected void handle(JSONObject data) {
        // Passing true also deletes the cached files on disk, not only the in-memory cache.
        webClient.getWebView().clearCache(true);
        answer("result", 1);
    }
}
