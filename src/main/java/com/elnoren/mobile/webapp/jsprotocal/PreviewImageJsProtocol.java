/*
 * On CLIENT_PREVIEW_IMAGE, opens RssImageActivity with the call's url as its imgUrl extra.
 * showImage does the launch for any url it is given.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.rss.ui.RssImageActivity;
import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** {url}: shows the image in the app's image viewer. */
public class PreviewImageJsProtocol extends JsProtocol {

    public PreviewImageJsProtocol(Activity activity, WebClient webClient) {
        this(activity, webClient, "CLIENT_PREVIEW_IMAGE");
    }

    PreviewImageJsProtocol(Activity activity, WebClient webClient, String name) {
        super(activity, webClient, name);
    }

    @Override
    protected void handle(JSONObject data) throws Exception {
        // An empty or missing url ends the call before any screen starts.
        showImage(need(data, "url"));
    }

    void showImage(String url) {
        activity.startActivity(new Intent(activity, RssImageActivity.class).putExtra("imgUrl", url));
    }
}
