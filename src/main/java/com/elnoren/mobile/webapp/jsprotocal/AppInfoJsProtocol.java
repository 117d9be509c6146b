/*
 * Reads the app's own PackageInfo on each call and answers three of its fields to the page.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** Answers {packageName, versionName, versionCode} of the app. */
public class AppInfoJsProtocol extends JsProtocol {

    public AppInfoJsProtocol(Activity activity, WebClient webClient) {
        this(activity, webClient, "CLIENT_APP_INFO");
    }

    /**
     * Takes the protocol name so that a subclass in this package can register the same answer
     * under another name.
     */
    AppInfoJsProtocol(Activity activity, WebClient webClient, String name) {
        super(activity, webClient, name);
    }

    @Override
    protected void handle(JSONObject data) throws Exception {
        // Flag 0 asks for the basic fields only, which is all the answer needs.
        PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        answer("packageName", info.packageName, "versionName", info.versionName, "versionCode", info.versionCode);
    }
}
