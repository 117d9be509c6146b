/*
 * Stores the signed-in user's uid, puid, name, token and needInputCode in the private "login"
 * preferences, and a stored uid is what counts as logged in. login writes every field, tells each
 * login listener, then tells account listeners only when a different uid replaces a stored one.
 * logout clears the whole file before telling login listeners. As with GroupManager, there is one
 * instance per application context.
 */
package com.elnoren.mobile.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnoren.mobile.login.ui.AccountChangeListener;
import com.elnoren.mobile.login.ui.LoginStateListener;
import com.elnoren.mobile.user.UserInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the current user in the app's settings. Signing in itself is a service that is not rebuilt here:
 * {@link #login(UserInfo)} signs in the user that the settings or a caller name.
 */
public class LoginManager {

    private static final String PREFS = "login";
    private static LoginManager instance;

    private final Context appContext;
    private final SharedPreferences prefs;
    private final List<LoginStateListener> loginListeners = new CopyOnWriteArrayList<>();
    private final List<AccountChangeListener> accountListeners = new CopyOnWriteArrayList<>();

    private LoginManager(Context context) {
        appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized LoginManager getInstance(Context context) {
        // A new instance for a changed application context starts with empty listener lists.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new LoginManager(context);
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return prefs.getString("uid", null) != null;
    }

    /** The current user's id, or null when logged out. */
    public String getUid() {
        return prefs.getString("uid", null);
    }

    /** The current user; an empty user when logged out. */
    public UserInfo getCurrentUser() {
        // When logged out, every string field is null and needInputCode is 0.
        UserInfo user = new UserInfo(getUid(), prefs.getString("puid", null), prefs.getString("name", null));
        user.setToken(prefs.getString("token", null));
        user.setNeedInputCode(prefs.getInt("needInputCode", 0));
        return user;
    }

    public void login(UserInfo user) {
        // Read before the write, since getUid returns the new id as soon as apply() has run.
        String previous = getUid();
        // apply() updates the in-memory values at once and writes to disk in the background.
        prefs.edit().putString("uid", user.getId()).putString("puid", user.getPuid())
                .putString("name", user.getName()).putString("token", user.getToken())
                .putInt("needInputCode", user.getNeedInputCode()).apply();
        for (LoginStateListener listener : loginListeners) {
            listener.onLogin();
        }
        // Going from null to "7", or logging in again as "7", fires no account change. Going from
        // "5" to "7" does, after all login listeners have run.
        if (previous != null && !previous.equals(user.getId())) {
            for (AccountChangeListener listener : accountListeners) {
                listener.onAccountChanged();
            }
        }
    }

    public void logout() {
        // Removes every key in this preferences file, not only the uid.
        prefs.edit().clear().apply();
        for (LoginStateListener listener : loginListeners) {
            listener.onLogout();
        }
    }

    public void addLoginListener(LoginStateListener listener) { loginListeners.add(listener); }
    public void removeLoginListener(LoginStateListener listener) { loginListeners.remove(listener); }
    public void addAccountListener(AccountChangeListener listener) { accountListeners.add(listener); }
    public void removeAccountListener(AccountChangeListener listener) { accountListeners.remove(listener); }
}
