/*
 * Opens the live chat screen on a CLIENT_LIVE call. The call's fields are packed into a
 * LiveParams, which is passed as the live_params extra.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.live.LiveChatActivity;
import com.elnoren.mobile.live.LiveParams;
import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** {chatRoomId, puid, vdoid, streamName, userName}: opens the live's chat screen (no chatRoomId: -1, no room). */
public class LiveJsProtocol extends JsProtocol {

    public LiveJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_LIVE");
    }

    @Override
    protected void handle(JSONObject data) {
        // Missing fields fall back to the opt defaults: chatRoomId -1, puid 0 and empty strings
        // for the rest. An empty call therefore still starts the screen.
        LiveParams params = new LiveParams(data.optInt("chatRoomId", -1), data.optLong("puid"), data.optString("vdoid"),
                data.optString("streamName"), data.optString("userName"));
        activity.startActivity(new Intent(activity, LiveChatActivity.class).putExtra("live_params", params));
    }
}
