/*
 * On CLIENT_SAVE_IMAGE, downloads the call's url into the app's external pictures folder. Once
 * DownloadJsProtocol calls onDownloaded, the saved file's path is answered.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.os.Environment;
import android.webkit.URLUtil;

import com.fanzhou.ui.WebClient;

import java.io.File;

import org.json.JSONObject;

/** {url}: downloads the image into the app's pictures folder; answers {path} when it is there. */
public class SaveImageJsProtocol extends DownloadJsProtocol {

    public SaveImageJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_SAVE_IMAGE");
    }

    @Override
    protected void handle(JSONObject data) throws Exception {
        String url = need(data, "url");
        download(url, new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                URLUtil.guessFileName(url, null, "image/*")));
    }

    @Override
    void onDownloaded(File file) {
        // The answer carries the full path of the downloaded file.
        answer("path", file.getPath());
    }
}
