/*
 * Applies the page's title-bar settings to the viewer fragment and changes only the keys present
 * in the data.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** {title, visible, showHome}: sets the viewer's title, title bar and home button, each as given. */
public class TitleBarJsProtocol extends JsProtocol {

    private final WebAppViewerFragment fragment;

    public TitleBarJsProtocol(Activity activity, WebAppViewerFragment fragment, WebClient webClient) {
        super(activity, webClient, "CLIENT_TITLE_BAR");
        this.fragment = fragment;
    }

    @Override
    protected void handle(JSONObject data) {
        if (data.has("title")) {
            fragment.setTitle(data.optString("title"));
        }
        // Only 1 shows the bar; the string "1" also counts, since optInt converts it, while 0, 2
        // or plain text hide it.
        if (data.has("visible")) {
            fragment.setTitleBarVisible(data.optInt("visible") == 1);
        }
        // Same rule as visible: only 1 shows the home button.
        if (data.has("showHome")) {
            fragment.setHomeButtonVisible(data.optInt("showHome") == 1);
        }
    }
}
