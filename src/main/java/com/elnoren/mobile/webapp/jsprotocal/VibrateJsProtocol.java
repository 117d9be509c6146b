/*
 * Vibrates the device for the number of milliseconds the page sends.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** {ms}: vibrates that long. */
public class VibrateJsProtocol extends JsProtocol {

    public VibrateJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_VIBRATE");
    }

    /**
     * optLong gives 0 for a missing or non-numeric ms and converts a string such as "200".
     */
    @Override
    protected void handle(JSONObject data) {
        ((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(data.optLong("ms"));
    }
}
