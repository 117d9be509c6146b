package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.util.FileOpenUtils;
import com.fanzhou.ui.WebClient;

import java.io.File;

import org.json.JSONObject;

/** {path or url, name}: opens the file in an app for its MIME type; a url is downloaded to the cache folder first. */
public class PdfJsProtocol extends DownloadJsProtocol {

    public PdfJsProtocol(Activity activity, WebClient webClient) {
        this(activity, webClient, "CLIENT_PDF");
    }

    PdfJsProtocol(Activity activity, WebClient webClient, String name) {
        super(activity, webClient, name);
    }

    @Override
    protected void handle(JSONObject data) throws Exception {
        String path = data.optString("path");
        if (path.isEmpty()) {
            super.handle(data);
        } else {
            onDownloaded(new File(path));
        }
    }

    @Override
    void onDownloaded(File file) {
        FileOpenUtils.open(activity, file);
    }
}
