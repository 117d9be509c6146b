/*
 * Opens the system settings screen for the page and sends no answer back.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** Opens the system settings. */
public class SettingsJsProtocol extends JsProtocol {

    public SettingsJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_SETTINGS");
    }

    /**
     * The data argument is never read, so any payload, even an empty one, just opens settings.
     */
    @Override
    protected void handle(JSONObject data) {
        activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
    }
}
