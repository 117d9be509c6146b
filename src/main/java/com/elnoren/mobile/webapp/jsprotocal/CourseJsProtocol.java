/*
 * Delegates entirely to CourseLauncher with the hosting activity; page data is ignored and no
 * answer is sent.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.resource.CourseLauncher;
import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** Opens the course centre. */
public class CourseJsProtocol extends JsProtocol {

    public CourseJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_COURSE");
    }

    @Override
    protected void handle(JSONObject data) {
        CourseLauncher.launch(activity);
    }
}
