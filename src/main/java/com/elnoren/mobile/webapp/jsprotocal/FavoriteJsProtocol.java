package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Context;

import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** {url, title}: keeps the page among the favourites in the app's settings (url to title); answers {result: 1}. */
public class FavoriteJsProtocol extends JsProtocol {

    public FavoriteJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_FAVORITE");
    }

    @Override
    protected void handle(JSONObject data) throws Exception {
        activity.getSharedPreferences("webapp_favorite", Context.MODE_PRIVATE).edit()
                .putString(need(data, "url"), data.optString("title")).apply();
        answer("result", 1);
    }
}
