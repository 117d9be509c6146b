/*
 * On CLIENT_LOGIN, asks the account binder to prompt for sign-in when needed, then answers the
 * page with the current login state.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.login.LoginManager;
import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** Prompts a signed-out user to sign in; answers {loggedIn}. */
public class LoginJsProtocol extends JsProtocol {

    public LoginJsProtocol(Activity activity, WebClient webClient) {
        this(activity, webClient, "CLIENT_LOGIN");
    }

    LoginJsProtocol(Activity activity, WebClient webClient, String name) {
        super(activity, webClient, name);
    }

    @Override
    protected void handle(JSONObject data) {
        // The binder arrives through setAccountBinder. Until then the prompt is skipped and only
        // the state is answered.
        if (accountBinder != null) {
            // This plugin's requestCode() is passed along, so a result that comes back under that
            // code reaches this plugin's onActivityResult.
            accountBinder.promptLoginIfNeeded(activity, requestCode(), 0);
        }
        answer("loggedIn", LoginManager.getInstance(activity).isLoggedIn());
    }
}
