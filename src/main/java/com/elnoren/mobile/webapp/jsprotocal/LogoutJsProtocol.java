/*
 * On CLIENT_LOGOUT, signs the user out through LoginManager and then answers the page with result
 * 1.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.login.LoginManager;
import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** Signs the user out; answers {result: 1}. */
public class LogoutJsProtocol extends JsProtocol {

    public LogoutJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_LOGOUT");
    }

    @Override
    protected void handle(JSONObject data) {
        // The answer follows the logout call, so if logout throws, the page gets no answer.
        LoginManager.getInstance(activity).logout();
        answer("result", 1);
    }
}
