/*
 * Passes CLIENT_PROGRESS calls to LoadingJsProtocol's centred loading circle: {show: 1} shows it,
 * and anything else hides it.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.view.View;

import com.fanzhou.ui.WebClient;

public class ProgressJsProtocol extends LoadingJsProtocol {

    public ProgressJsProtocol(Activity activity, WebClient webClient, View rootView) {
        super(activity, webClient, "CLIENT_PROGRESS");
    }
}
