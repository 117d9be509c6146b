/*
 * Stores on the viewer fragment whether the page wants a refresh when the viewer shows again, and
 * of which type.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** {refreshOnResume, type}: the refresh event the page gets when the viewer shows again. */
public class WindowJsProtocol extends JsProtocol {

    final WebAppViewerFragment fragment;

    public WindowJsProtocol(Activity activity, WebClient webClient, WebAppViewerFragment fragment) {
        this(activity, webClient, fragment, "CLIENT_WINDOW");
    }

    /**
     * Subclasses in this package pass their own protocol name here.
     */
    WindowJsProtocol(Activity activity, WebClient webClient, WebAppViewerFragment fragment, String name) {
        super(activity, webClient, name);
        this.fragment = fragment;
    }

    @Override
    protected void handle(JSONObject data) {
        // Missing keys pass false and type 0; any refreshOnResume other than 1 passes false.
        fragment.setPendingRefresh(data.optInt("refreshOnResume") == 1, data.optInt("type"));
    }
}
