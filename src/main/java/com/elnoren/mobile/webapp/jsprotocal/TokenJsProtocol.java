/*
 * Answers the page with the token of the user that LoginManager reports as current, sent as one
 * token key through answer; the request data is not read.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.login.LoginManager;
import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** Answers {token} of the signed-in user. */
public class TokenJsProtocol extends JsProtocol {

    public TokenJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_TOKEN");
    }

    @Override
    protected void handle(JSONObject data) {
        answer("token", LoginManager.getInstance(activity).getCurrentUser().getToken());
    }
}
