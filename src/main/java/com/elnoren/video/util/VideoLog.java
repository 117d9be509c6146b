package com.elnoren.video.util;

import android.util.Log;

/** Debug log of the player and web screens. */
public class VideoLog {

    private static final String TAG = "VideoLog";

    public static void debug(String format, Object... args) {
        Log.d(TAG, args.length == 0 ? format : String.format(format, args));
    }
}
