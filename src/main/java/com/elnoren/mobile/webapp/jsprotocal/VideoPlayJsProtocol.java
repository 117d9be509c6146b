package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** {url}: plays the video in a player app. */
public class VideoPlayJsProtocol extends JsProtocol {

    public VideoPlayJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_VIDEO_PLAY");
    }

    @Override
    protected void handle(JSONObject data) throws Exception {
        // When no app matches, startActivity throws ActivityNotFoundException, and it leaves
        // handle uncaught.
        activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(need(data, "url")), "video/*"));
    }
}
