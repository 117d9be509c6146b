/*
 * Reuses the inherited app-info behaviour unchanged under the name CLIENT_VERSION.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

public class VersionJsHandler extends AppInfoJsProtocol {

    public VersionJsHandler(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_VERSION");
    }
}
