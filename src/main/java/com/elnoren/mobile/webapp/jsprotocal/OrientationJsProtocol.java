/*
 * On CLIENT_ORIENTATION, locks the activity to landscape or portrait from the call's landscape
 * field.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** {landscape}: 1 turns the screen to landscape, anything else to portrait. */
public class OrientationJsProtocol extends JsProtocol {

    public OrientationJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_ORIENTATION");
    }

    @Override
    protected void handle(JSONObject data) {
        // Only the number 1 gives landscape, and an empty call locks to portrait. Both branches
        // fix the orientation, so no call here restores free rotation.
        activity.setRequestedOrientation(data.optInt("landscape") == 1
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
