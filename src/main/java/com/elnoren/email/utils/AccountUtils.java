/*
 * Keeps login-name-to-password pairs in an insertion-ordered map and mirrors them into the
 * "email_accounts" preferences once bindContext supplies a context. Saves made before binding stay
 * in memory and are written on bind, and loadAccounts merges stored entries without replacing ones
 * already in memory.
 */
package com.elnoren.email.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashMap;
import java.util.Map;

/** The saved mail accounts (login name to password); kept in memory until a context is bound, then in the settings. */
public class AccountUtils {
    /**
     * Holds the application context only, so no activity is kept alive by this static field.
     */
    private static Context context;
    private static final Map<String, String> accounts = new LinkedHashMap<>();

    public static synchronized void saveAccount(String loginName, String password) {
        accounts.put(loginName, password);
        store();
    }

    public static synchronized void loadAccounts() {
        if (context == null) return;
        for (Map.Entry<String, ?> e : prefs().getAll().entrySet())
            if (!accounts.containsKey(e.getKey())) accounts.put(e.getKey(), String.valueOf(e.getValue()));
    }

    public static synchronized void bindContext(Context c) {
        context = c.getApplicationContext();
        store();
    }

    private static void store() {
        if (context == null) return;
        SharedPreferences.Editor editor = prefs().edit();
        // Writes every entry each time, not only the changed ones, and removes nothing from the
        // preferences.
        for (Map.Entry<String, String> e : accounts.entrySet()) editor.putString(e.getKey(), e.getValue());
        editor.apply();
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences("email_accounts", Context.MODE_PRIVATE);
    }
}
