package com.elnoren.download;

import android.content.Context;

/** Hears of a download's events, each with the tag it was queued under, on the main thread. */
public interface DownloadListener {
    void onStart(String tag);

    void onProgress(String tag, long curLen, long noReadLen, long totalLen);

    /** Returns true to cancel the download. */
    boolean onProgressUpdate(String tag, Context cxt, long curLen, long totalLen);

    void onComplete(String tag);

    void onError(String tag, Throwable throwable);

    void onCancel(String tag);

    void onPause(String tag);

    /** The manager is done with the listener. */
    void onRelease();
}
