/*
 * Keeps one process-wide theme mode in static state and maps a day resource id to its night twin
 * by a name lookup. setThemeMode changes the mode and notifies the registered listeners. Every
 * resource and colour getter reads the current mode through getThemeResource.
 */
package com.elnoren.mobile.main;

import android.content.Context;

import com.fanzhou.AppSettings;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The day/night theme: mode 0 is day, 1 is night. A night resource is the day resource's name with "_n"
 * (e.g. top_toolbar_bg_n); where none exists the day resource serves both.
 */
public class ThemeManager {

    public interface ThemeListener {
        void onThemeChanged();
    }

    /**
     * Copy-on-write, so setThemeMode iterates a snapshot and a listener may remove itself inside
     * onThemeChanged.
     */
    private static final List<ThemeListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Starts at 0, so resources resolve to day ids until setThemeMode is called.
     */
    private static int themeMode;

    public static int getThemeMode() {
        return themeMode;
    }

    /** Switches the theme and tells the listeners. */
    public static void setThemeMode(int mode) {
        themeMode = mode;
        AppSettings.themeMode = mode == 0 ? 1 : 0;
        for (ThemeListener listener : listeners) {
            listener.onThemeChanged();
        }
    }

    public static int getThemeResourceForMode(Context context, int resId, int mode) {
        // Any mode other than 0 takes the night lookup.
        if (mode == 0) {
            return resId;
        }
        // E.g. drawable top_toolbar_bg in mode 1 looks up drawable top_toolbar_bg_n in the app's
        // package; getIdentifier yields 0 when that name is absent, and then the day id is
        // returned.
        String name = context.getResources().getResourceEntryName(resId) + "_n";
        int night = context.getResources().getIdentifier(name, context.getResources().getResourceTypeName(resId),
                context.getPackageName());
        return night == 0 ? resId : night;
    }

    public static int getThemeResource(Context context, int resId) {
        return getThemeResourceForMode(context, resId, themeMode);
    }

    public static int getDrawableRes(Context context, int drawableResId) {
        return getThemeResource(context, drawableResId);
    }

    public static int getColor(Context context, int colorResId) {
        return context.getResources().getColor(getThemeResource(context, colorResId));
    }

    public static int getThemeColor(Context context, int colorResId) {
        return getColor(context, colorResId);
    }

    public static void addListener(ThemeListener listener) {
        // The contains check keeps one entry per listener, so a repeated add doesn't cause a
        // double notification.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(ThemeListener listener) {
        listeners.remove(listener);
    }
}
