package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** {forward, refreshOnResume, type}: the viewer's forward mode, and the refresh on resume as Window sets it. */
public class PageConfigJsProtocol extends WindowJsProtocol {

    public PageConfigJsProtocol(Activity activity, WebClient webClient, WebViewerParams params,
                                WebAppViewerFragment fragment) {
        super(activity, webClient, fragment, "CLIENT_PAGE_CONFIG");
    }

    @Override
    protected void handle(JSONObject data) {
        fragment.setForwardMode(data.optInt("forward") == 1);
        super.handle(data);
    }
}
