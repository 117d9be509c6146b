/*
 * Forwards the page's audio commands to the app-wide AudioPlayerManager singleton.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.audioplayer.AudioPlayerManager;
import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** {url, action: play|pause|stop}: the app's audio player, whose play status reaches the page through the viewer. */
public class AudioPlayJsProtocol extends JsProtocol {

    public AudioPlayJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_AUDIO_PLAY");
    }

    @Override
    protected void handle(JSONObject data) throws Exception {
        // Only pause and stop are matched. Any other action, or no action at all, falls through to
        // playing, so the url is required only in that branch.
        String action = data.optString("action");
        if ("pause".equals(action)) {
            AudioPlayerManager.getInstance().pause();
        } else if ("stop".equals(action)) {
            AudioPlayerManager.getInstance().stop();
        } else {
            AudioPlayerManager.getInstance().play(need(data, "url"));
        }
    }
}
