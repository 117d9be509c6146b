/* Stand-in for the shared utility library's com.fanzhou.cache.CacheUtil (not served by any registry): the file cache. */
package com.fanzhou.cache;

import com.fanzhou.utils.Md5Utils;

import java.io.File;

public class CacheUtil {

    /** The cache file for a url: its MD5 under "cache" in java.io.tmpdir (Android points that at the app's cache dir). */
    public static String getCachePath(String url) {
        return new File(System.getProperty("java.io.tmpdir"), "cache/" + Md5Utils.md5(url)).getPath();
    }
}
