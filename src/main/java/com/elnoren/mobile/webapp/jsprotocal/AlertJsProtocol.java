/*
 * Shows a message dialog with a single OK button when the page sends CLIENT_ALERT, and nothing is
 * answered back.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.core.widget.CustomDialog;
import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

public class AlertJsProtocol extends JsProtocol {

    public AlertJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_ALERT");
    }

    @Override
    protected void handle(JSONObject data) throws Exception {
        // The title is optional because optString yields an empty string when it is absent, while
        // the message goes through need. The OK button has no listener, so tapping it only closes
        // the dialog.
        new CustomDialog(activity).setTitle(data.optString("title")).setMessage(need(data, "message"))
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
