/*
 * Hands the page's button array to the inherited fillButtons, together with the viewer fragment's
 * bottom container.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.view.View;

import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** {buttons:[{text}]}: a bar of buttons below the page; a tap answers {index}. */
public class BottomBarJsProtocol extends JsProtocol {

    /**
     * Kept so that each call reaches the fragment's current bottom container.
     */
    private final WebAppViewerFragment fragment;

    public BottomBarJsProtocol(Activity activity, View rootView, WebClient webClient, WebAppViewerFragment fragment) {
        super(activity, webClient, "CLIENT_BOTTOM_BAR");
        this.fragment = fragment;
    }

    @Override
    protected void handle(JSONObject data) throws Exception {
        // optJSONArray yields null when buttons is missing or is not an array, and that null goes
        // straight to fillButtons.
        fillButtons(fragment.getBottomContainer(), data.optJSONArray("buttons"));
    }
}
