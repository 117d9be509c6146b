/* Stand-in for the shared library's com.fanzhou.utils.TextHelper (not served by any registry). */
package com.fanzhou.utils;

import android.text.TextUtils;

public class TextHelper {

    public static boolean isEmpty(CharSequence s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isEqual(String a, String b) {
        return TextUtils.equals(a, b);
    }
}
