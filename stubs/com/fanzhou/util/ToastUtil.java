/* Stand-in for the shared utility library's com.fanzhou.util.ToastUtil (not served by any registry). */
package com.fanzhou.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showText(Context context, String text) {
        show(context, text);
    }

    public static void showToast(Context context, int resId) {
        show(context, context.getString(resId));
    }
}
