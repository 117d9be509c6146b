package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** Starts another app's screen with the intent for a result; answers {uri} of what it returns. */
class PickJsProtocol extends JsProtocol {

    private final Intent intent;

    PickJsProtocol(Activity activity, WebClient webClient, String name, Intent intent) {
        super(activity, webClient, name);
        this.intent = intent;
    }

    @Override
    protected void handle(JSONObject data) throws Exception {
        activity.startActivityForResult(intent, requestCode());
    }

    @Override
    protected void onResult(Intent data) throws Exception {
        answer("uri", data.getData().toString());
    }
}
