/* Stand-in for com.android.common.utils.TimeFormatUtils (a utility library no registry serves). */
package com.android.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatUtils {

    /** The time as "yyyy-MM-dd HH:mm:ss" in the device's zone. */
    public static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }
}
