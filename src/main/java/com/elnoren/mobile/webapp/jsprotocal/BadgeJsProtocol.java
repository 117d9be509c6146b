/*
 * Queries ResourceUpdateManager on every call, so the page gets the current count rather than a
 * stored one.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.resource.ResourceUpdateManager;
import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** Answers {count}: the unread resource updates. */
public class BadgeJsProtocol extends JsProtocol {

    public BadgeJsProtocol(Activity activity, WebClient webClient) {
        this(activity, webClient, "CLIENT_BADGE");
    }

    /**
     * Takes the protocol name so that a subclass in this package can answer the same count under
     * another name.
     */
    BadgeJsProtocol(Activity activity, WebClient webClient, String name) {
        super(activity, webClient, name);
    }

    @Override
    protected void handle(JSONObject data) {
        answer("count", ResourceUpdateManager.getInstance().getUnreadCount(activity));
    }
}
