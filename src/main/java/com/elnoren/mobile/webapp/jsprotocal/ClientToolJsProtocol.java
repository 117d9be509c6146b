/*
 * Forwards the page's mode number to the viewer fragment unchanged.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** {type}: the viewer's client tool mode (1 shows the title bar). */
public class ClientToolJsProtocol extends JsProtocol {

    private final WebAppViewerFragment fragment;

    public ClientToolJsProtocol(Activity activity, WebClient webClient, WebAppViewerFragment fragment) {
        super(activity, webClient, "CLIENT_CLIENT_TOOL");
        this.fragment = fragment;
    }

    @Override
    protected void handle(JSONObject data) {
        // optInt gives 0 when type is missing or not numeric, and that 0 is passed on like any
        // other mode.
        fragment.setClientToolMode(data.optInt("type"));
    }
}
