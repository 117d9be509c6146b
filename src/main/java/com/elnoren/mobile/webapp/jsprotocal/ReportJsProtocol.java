/*
 * Passes CLIENT_REPORT calls to StatisticsJsProtocol's handling under this plugin's own name.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

public class ReportJsProtocol extends StatisticsJsProtocol {

    public ReportJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_REPORT");
    }
}
