/*
 * Answers the page with the id, puid and name of the user that LoginManager reports as current, as
 * three key-value pairs; the request data is not read.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.login.LoginManager;
import com.elnoren.mobile.user.UserInfo;
import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** Answers {uid, puid, name} of the signed-in user (empty fields when signed out). */
public class UserInfoJsProtocol extends JsProtocol {

    public UserInfoJsProtocol(Activity activity, WebClient webClient) {
        this(activity, webClient, "CLIENT_USER_INFO");
    }

    /**
     * Lets a subclass in this package reuse this answer under another protocol name.
     */
    UserInfoJsProtocol(Activity activity, WebClient webClient, String name) {
        super(activity, webClient, name);
    }

    @Override
    protected void handle(JSONObject data) {
        UserInfo user = LoginManager.getInstance(activity).getCurrentUser();
        answer("uid", user.getId(), "puid", user.getPuid(), "name", user.getName());
    }
}
