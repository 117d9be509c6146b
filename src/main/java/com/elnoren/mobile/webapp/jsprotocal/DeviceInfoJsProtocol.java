/*
 * Reads the static Build fields; the os value is Android followed by the release string, and page
 * data is ignored.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.os.Build;

import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** Answers {model, os}. */
public class DeviceInfoJsProtocol extends JsProtocol {

    public DeviceInfoJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_DEVICE_INFO");
    }

    @Override
    protected void handle(JSONObject data) {
        answer("model", Build.MODEL, "os", "Android " + Build.VERSION.RELEASE);
    }
}
