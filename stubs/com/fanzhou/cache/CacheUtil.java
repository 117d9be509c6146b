/* Stand-in for the shared utility library's com.fanzhou.cache.CacheUtil (not served by any registry): the file cache. */
package com.fanzhou.cache;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CacheUtil {

    /** The cache file for a url: its MD5 under "cache" in java.io.tmpdir (Android points that at the app's cache dir). */
    public static String getCachePath(String url) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            return new File(System.getProperty("java.io.tmpdir"), "cache/" + String.format("%032x", new BigInteger(1, md5))).getPath();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
