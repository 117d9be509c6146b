/*
 * Builds a CustomDialog whose two buttons each answer the page.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.core.widget.CustomDialog;
import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** {title, message}: asks with OK/cancel and answers {result: 1|0}. */
public class ConfirmDialogJsProtocol extends JsProtocol {

    public ConfirmDialogJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_CONFIRM_DIALOG");
    }

    @Override
    protected void handle(JSONObject data) throws Exception {
        // Only the two button listeners answer: cancel with 0 and OK with 1. No other path in this
        // code sends a result.
        new CustomDialog(activity).setTitle(data.optString("title")).setMessage(need(data, "message"))
                .setNegativeButton(android.R.string.cancel, (d, which) -> answer("result", 0))
                .setPositiveButton(android.R.string.ok, (d, which) -> answer("result", 1)).show();
    }
}
