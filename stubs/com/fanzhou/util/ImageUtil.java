/* Stand-in for the shared utility library's com.fanzhou.util.ImageUtil (not served by any registry): image loading. */
package com.fanzhou.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ImageUtil {

    /** Shows the placeholder, then the image at url once it is loaded in the background. */
    public static void loadImage(Context context, final String url, final ImageView target, int placeholderRes) {
        target.setImageResource(placeholderRes);
        target.setTag(url);
        if (StringUtil.isBlank(url)) {
            return;
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            try {
                URLConnection conn = new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                final Bitmap bitmap;
                try (InputStream in = conn.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                target.post(() -> {
                    if (bitmap != null && url.equals(target.getTag())) {
                        target.setImageBitmap(bitmap);
                    }
                });
            } catch (IOException e) {
                Log.w("ImageUtil", "can't load " + url, e);
            }
        });
    }

    /** The url asking the image server for the image scaled to width x height (mode 1: fill and crop). */
    public static String getResizedUrl(String url, int width, int height, int mode) {
        return Uri.parse(url).buildUpon().appendQueryParameter("w", String.valueOf(width))
                .appendQueryParameter("h", String.valueOf(height)).appendQueryParameter("mode", String.valueOf(mode))
                .build().toString();
    }
}
