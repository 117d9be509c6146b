package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.document.Book;
import com.elnoren.util.BroadcastActions;
import com.fanzhou.ui.WebClient;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * {ssid, bookType, url}: downloads the book to the cache folder as ssid + its type's extension, then
 * broadcasts it as DOWNLOAD_FINISHED; the viewer's receiver opens it.
 */
public class DownloadBookJsProtocol extends DownloadJsProtocol {

    private final Map<File, Book> books = new HashMap<>();

    public DownloadBookJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_DOWNLOAD_BOOK");
    }

    @Override
    protected void handle(JSONObject data) throws Exception {
        String url = need(data, "url");
        Book book = new Book(need(data, "ssid"), data.optInt("bookType"));
        File file = new File(activity.getExternalCacheDir(), book.ssid + Book.exts[book.bookType]);
        books.put(file, book);
        download(url, file);
    }

    @Override
    void onDownloaded(File file) {
        activity.sendBroadcast(new Intent(BroadcastActions.DOWNLOAD_FINISHED).putExtra("bookinfo", books.remove(file))
                .setPackage(activity.getPackageName()));
    }
}
