/*
 * Passes the page's enable flag straight to the viewer fragment.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** {enable}: whether scrolling the page toggles full screen (0 = off). */
public class FullScreenJsProtocol extends JsProtocol {

    private final WebAppViewerFragment fragment;

    /**
     * This constructor takes the fragment before the web client, unlike the other constructors
     * here that take a fragment.
     */
    public FullScreenJsProtocol(Activity activity, WebAppViewerFragment fragment, WebClient webClient) {
        super(activity, webClient, "CLIENT_FULL_SCREEN");
        this.fragment = fragment;
    }

    @Override
    protected void handle(JSONObject data) {
        // A missing or non-numeric enable reads as 0 through optInt.
        fragment.setFullScreenEnable(data.optInt("enable"));
    }
}
