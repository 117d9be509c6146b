/*
 * Reads and writes the email settings in the "email_settings" preferences, with defaults for the
 * inbox, draft and trash folder names. It keeps AppConstants.TRASH_FOLDER_NAME in step with the
 * stored trash name, setting it on construction and on each write of that key.
 */
package com.elnoren.email.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnoren.email.constant.AppConstants;

import java.util.HashMap;
import java.util.Map;

/** The email settings; getString never returns null (folder roles have defaults, other keys ""). */
public class EmailPrefs {
    private static final Map<String, String> DEFAULTS = new HashMap<>();

    static {
        DEFAULTS.put("sp_inbox_folder_name", "INBOX");
        DEFAULTS.put("sp_draft_folder_name", "Drafts");
        DEFAULTS.put("sp_delete_folder_name", "Trash");
    }

    private final SharedPreferences sp;

    public EmailPrefs(Context context) {
        sp = context.getSharedPreferences("email_settings", Context.MODE_PRIVATE);
        AppConstants.TRASH_FOLDER_NAME = getString("sp_delete_folder_name");
    }

    public String getString(String key) {
        String def = DEFAULTS.get(key);
        // Keys without a default fall back to "", so callers never get null; a stored value always
        // wins over the default.
        return sp.getString(key, def == null ? "" : def);
    }

    public void putString(String key, String value) {
        // apply() writes to disk in the background, while the new value is readable from the
        // preferences at once.
        sp.edit().putString(key, value).apply();
        if ("sp_delete_folder_name".equals(key)) AppConstants.TRASH_FOLDER_NAME = value;
    }
}
