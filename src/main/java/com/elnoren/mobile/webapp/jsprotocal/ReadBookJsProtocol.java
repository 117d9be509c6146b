/*
 * On CLIENT_READ_BOOK, opens ReaderEx4Phone with an ACTION_VIEW intent whose data is a file URI of
 * the call's path.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.elnoren.widget.ReaderEx4Phone;
import com.fanzhou.ui.WebClient;

import java.io.File;

import org.json.JSONObject;

/** {path}: opens the book file in the app's reader. */
public class ReadBookJsProtocol extends JsProtocol {

    public ReadBookJsProtocol(Activity activity, WebClient webClient) {
        this(activity, webClient, "CLIENT_READ_BOOK");
    }

    /**
     * Lets ReaderJsProtocol reuse the same reader launch under CLIENT_READER.
     */
    ReadBookJsProtocol(Activity activity, WebClient webClient, String name) {
        super(activity, webClient, name);
    }

    @Override
    protected void handle(JSONObject data) throws Exception {
        Intent intent = new Intent(activity, ReaderEx4Phone.class).setAction(Intent.ACTION_VIEW);
        activity.startActivity(intent.setData(Uri.fromFile(new File(need(data, "path")))));
    }
}
