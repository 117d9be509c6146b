package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** {urls, index}: shows the image at index in the app's image viewer. */
public class GalleryJsProtocol extends PreviewImageJsProtocol {

    public GalleryJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_GALLERY");
    }

    @Override
    protected void handle(JSONObject data) throws Exception {
        showImage(data.getJSONArray("urls").getString(data.optInt("index")));
    }
}
