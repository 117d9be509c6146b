/*
 * Builds an SMS compose intent from the page's data and starts it; nothing is answered.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** {phone, text}: opens the messaging app with a text to the number. */
public class SendMessageJsProtocol extends JsProtocol {

    public SendMessageJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_SEND_MESSAGE");
    }

    @Override
    protected void handle(JSONObject data) throws Exception {
        // The smsto scheme makes messaging apps open a draft addressed to the phone value.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + need(data, "phone")));
        // A missing text gives an empty body, because optString returns an empty string for an
        // absent key.
        activity.startActivity(intent.putExtra("sms_body", data.optString("text")));
    }
}
