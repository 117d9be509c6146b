/*
 * handle builds the target file and download enqueues it, recording its id. A single lazily
 * registered receiver then matches completion broadcasts back to those ids and hands each finished
 * file to onDownloaded, which subclasses override. destroy unregisters that receiver.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.webkit.URLUtil;

import com.fanzhou.ui.WebClient;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** {url, name}: downloads the file with the system's DownloadManager into the cache folder. */
public class DownloadJsProtocol extends JsProtocol {

    /**
     * Maps each DownloadManager id to its target file; an entry leaves the map when its completion
     * broadcast arrives.
     */
    private final Map<Long, File> downloads = new HashMap<>();
    private BroadcastReceiver receiver;

    public DownloadJsProtocol(Activity activity, WebClient webClient) {
        this(activity, webClient, "CLIENT_DOWNLOAD");
    }

    DownloadJsProtocol(Activity activity, WebClient webClient, String name) {
        super(activity, webClient, name);
    }

    @Override
    protected void handle(JSONObject data) throws Exception {
        String url = need(data, "url");
        String fileName = data.optString("name");
        // Without a name, URLUtil.guessFileName derives one from the url alone, with no MIME or
        // content-disposition hints.
        download(url, new File(activity.getExternalCacheDir(),
                fileName.isEmpty() ? URLUtil.guessFileName(url, null, null) : fileName));
    }

    /** Starts the download; {@link #onDownloaded} gets the file once it is there. */
    void download(String url, File file) {
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        downloads.put(manager.enqueue(new DownloadManager.Request(Uri.parse(url)).setDestinationUri(Uri.fromFile(file))), file);
        // The receiver is created and registered only on the first download, then serves every
        // later one.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Broadcasts for ids not queued here, or with no id (read as -1), find nothing
                    // in the map and are ignored. Only a file that exists on disk is passed on.
                    File done = downloads.remove(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1));
                    if (done != null && done.exists()) {
                        onDownloaded(done);
                    }
                }
            };
            IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            // From API 33 the registration states the export flag explicitly, since the older
            // overload has no such parameter.
            if (Build.VERSION.SDK_INT >= 33) {
                activity.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                activity.registerReceiver(receiver, filter);
            }
        }
    }

    /**
     * Empty hook that subclasses override to use the finished file; it is called from the
     * receiver's onReceive.
     */
    void onDownloaded(File file) {
    }

    @Override
    public void destroy() {
        // The receiver is still null if nothing was downloaded, in which case there is nothing to
        // unregister.
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
        }
    }
}
