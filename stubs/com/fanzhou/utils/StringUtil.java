/* Stand-in for the shared library's com.fanzhou.utils.StringUtil (not served by any registry). */
package com.fanzhou.utils;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return com.fanzhou.util.StringUtil.isEmpty(s);
    }

    /** A page url in one form: trimmed, without its #fragment and trailing slashes ("" for null). */
    public static String normalizeUrl(String url) {
        if (url == null) {
            return "";
        }
        String s = url.trim();
        int hash = s.indexOf('#');
        if (hash >= 0) {
            s = s.substring(0, hash);
        }
        while (s.endsWith("/")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }
}
