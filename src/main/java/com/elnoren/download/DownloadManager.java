/*
 * Queues download jobs and, on start, runs every job queued so far, in order, on one new
 * background thread. Each job fetches its url over HttpURLConnection into its local file. Listener
 * callbacks are posted to a main-thread Handler, so they run after the worker has moved on. The
 * worker reads the cancel answer from onProgressUpdate through a shared AtomicBoolean. A download
 * ends in onComplete or onCancel, or in onError on an IOException, and in each of these cases
 * onRelease follows.
 */
package com.elnoren.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** Downloads the queued urls into their files one after another on a background thread. */
public class DownloadManager {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the jobs added since the last start. start copies the list and clears it, so each job
     * runs once and jobs added later wait for the next start.
     */
    private final List<Runnable> tasks = new ArrayList<>();

    public DownloadManager(Context appContext) {
        this.context = appContext;
    }

    public void addTask(String tag, String url, String localPath, DownloadListener listener) {
        tasks.add(() -> download(tag, url, new File(localPath), listener));
    }

    /** Runs the tasks queued so far. */
    public void start() {
        final List<Runnable> queued = new ArrayList<>(tasks);
        tasks.clear();
        // Each start opens its own thread, so two starts can download at the same time.
        new Thread(() -> {
            for (Runnable task : queued) {
                task.run();
            }
        }, "DownloadManager").start();
    }

    private void download(String tag, String url, File file, DownloadListener listener) {
        handler.post(() -> listener.onStart(tag));
        final AtomicBoolean cancelled = new AtomicBoolean();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Any status other than 200, such as 206 or 404, is thrown as an IOException. The
            // catch then deletes the file and reports onError.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            // This is -1 when the server sends no length, and then the remaining length passed to
            // onProgress is negative. With a total of 20000, the first 8192-byte chunk reports
            // 8192 done and 11808 remaining.
            final long total = conn.getContentLengthLong();
            file.getParentFile().mkdirs();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                long cur = 0;
                // The cancel flag is set on the main thread by a posted callback, so a few more
                // chunks may be written before the loop sees it. A read of 0 or -1 ends the loop.
                for (int n; !cancelled.get() && (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    cur += n;
                    // A final copy of cur for the lambda, because cur keeps changing.
                    final long done = cur;
                    handler.post(() -> {
                        listener.onProgress(tag, done, total - done, total);
                        if (listener.onProgressUpdate(tag, context, done, total)) {
                            cancelled.set(true);
                        }
                    });
                }
            }
            // This is posted after every progress post, so on the main thread it runs after them
            // and sees any cancel they set.
            handler.post(() -> {
                if (cancelled.get()) {
                    listener.onCancel(tag);
                } else {
                    listener.onComplete(tag);
                }
                listener.onRelease();
            });
        } catch (IOException e) {
            // A failed download's partial file is removed; a cancelled download keeps what it has
            // written.
            file.delete();
            handler.post(() -> {
                listener.onError(tag, e);
                listener.onRelease();
            });
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
