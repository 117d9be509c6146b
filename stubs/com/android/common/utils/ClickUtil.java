/* Stand-in for the shared library's com.android.common.utils.ClickUtil (not served by any registry). */
package com.android.common.utils;

import android.os.SystemClock;

public class ClickUtil {

    private static final long INTERVAL = 500;
    private static long lastClickTime = -INTERVAL;

    /** True for a click within INTERVAL ms of the last one let through. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
