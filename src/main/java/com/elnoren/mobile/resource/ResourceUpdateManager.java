package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.common.ApiCall;
import com.elnoren.mobile.login.LoginManager;
import com.fanzhou.loader.Result;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The count of unread resource updates: asked of the backend, kept in the app's settings. */
public class ResourceUpdateManager {

    public interface OnUpdateListener {
        void onUpdate(int unreadCount);
    }

    private static final String PREFS = "resource_update";
    private static final ResourceUpdateManager INSTANCE = new ResourceUpdateManager();
    private final List<OnUpdateListener> listeners = new CopyOnWriteArrayList<>();

    public static ResourceUpdateManager getInstance() {
        return INSTANCE;
    }

    public void addUpdateListener(OnUpdateListener listener) { listeners.add(listener); }
    public void removeUpdateListener(OnUpdateListener listener) { listeners.remove(listener); }

    public int getUnreadCount(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("unread", 0);
    }

    public void checkUpdate(final Context context) {
        final Context app = context.getApplicationContext();
        String puid = LoginManager.getInstance(app).getCurrentUser().getPuid();
        ApiCall.get(ApiUrls.getResourceUpdateUrl(puid), new ApiCall.Callback() {
            @Override
            public void onResult(Result result) {
                if (result.getStatus() == 1 && result.getData() instanceof JSONObject) {
                    int count = ((JSONObject) result.getData()).optInt("count");
                    app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("unread", count).apply();
                    for (OnUpdateListener l : listeners) {
                        l.onUpdate(count);
                    }
                }
            }
        });
    }
}
