package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** {top}: top = 1 scrolls the page to its top; from then on each scroll answers {y}. */
public class ScrollJsProtocol extends JsProtocol {

    private final WebAppViewerFragment fragment;

    public ScrollJsProtocol(Activity activity, WebClient webClient, WebAppViewerFragment fragment) {
        super(activity, webClient, "CLIENT_SCROLL");
        this.fragment = fragment;
    }

    @Override
    protected void handle(JSONObject data) {
        if (data.optInt("top") == 1) {
            fragment.scrollToTop();
        }
        fragment.setOnScrollListener(webView -> answer("y", webView.getScrollY()));
    }
}
