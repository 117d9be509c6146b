/*
 * Edits the activity window's layout attributes and writes them back, so the change applies to
 * this window only.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.view.WindowManager;

import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** {value 0..1}: the screen's brightness while the viewer shows; no value gives the system's back. */
public class BrightnessJsProtocol extends JsProtocol {

    public BrightnessJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_BRIGHTNESS");
    }

    @Override
    protected void handle(JSONObject data) {
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        // optDouble falls back to BRIGHTNESS_OVERRIDE_NONE when value is missing or not a number.
        // For example, a value of 0.5 sets this window to half brightness.
        attrs.screenBrightness = (float) data.optDouble("value", WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
        // The attributes object is changed in place but takes effect only once it is set back on
        // the window.
        activity.getWindow().setAttributes(attrs);
    }
}
