/* Stand-in for com.orhanobut.logger.Logger with (tag, message) calls; the served library is an AAR taking (message, args). */
package com.orhanobut.logger;

import android.util.Log;

public class Logger {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
