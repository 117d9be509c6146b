/*
 * Builds a mailto intent from the page's address and puts the page's text in EXTRA_TEXT.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** {email, text}: opens the mail app with the text to the address. */
public class FeedbackJsProtocol extends JsProtocol {

    public FeedbackJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_FEEDBACK");
    }

    @Override
    protected void handle(JSONObject data) throws Exception {
        // ACTION_SENDTO with a mailto URI limits the handlers to mail apps. The address goes
        // through need, while the body text may be empty.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + need(data, "email")));
        activity.startActivity(intent.putExtra(Intent.EXTRA_TEXT, data.optString("text")));
    }
}
