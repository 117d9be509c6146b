package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** {key, value}: with a value, keeps it under the key in the app's settings; without, answers {value}. */
public class StorageJsProtocol extends JsProtocol {

    public StorageJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_STORAGE");
    }

    @Override
    protected void handle(JSONObject data) throws Exception {
        String key = need(data, "key");
        SharedPreferences prefs = activity.getSharedPreferences("webapp_storage", Context.MODE_PRIVATE);
        if (data.has("value")) {
            prefs.edit().putString(key, data.optString("value")).apply();
        } else {
            answer("value", prefs.getString(key, ""));
        }
    }
}
