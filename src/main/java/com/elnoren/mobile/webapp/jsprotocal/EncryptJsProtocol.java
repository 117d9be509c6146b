/*
 * Computes the digest within handle and answers it synchronously, reading the text through need.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;
import com.fanzhou.utils.Md5Utils;

import org.json.JSONObject;

/** {text}: answers {md5} of the text. */
public class EncryptJsProtocol extends JsProtocol {

    public EncryptJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_ENCRYPT");
    }

    @Override
    protected void handle(JSONObject data) throws Exception {
        answer("md5", Md5Utils.md5(need(data, "text")));
    }
}
