/* Stand-in for the shared library's com.fanzhou.AppSettings (not served by any registry): app-wide settings. */
package com.fanzhou;

public class AppSettings {

    /** The theme as the settings keep it: 1 = day, anything else = night. */
    public static int themeMode = 1;
}
