/*
 * Builds a tel: URI from the page's phone field and starts the dialer with it.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** {phone}: opens the dialer with the number. */
public class CallPhoneJsProtocol extends JsProtocol {

    public CallPhoneJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_CALL_PHONE");
    }

    @Override
    protected void handle(JSONObject data) throws Exception {
        // ACTION_DIAL only fills in the number and needs no call permission; the user still places
        // the call.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + need(data, "phone"))));
    }
}
