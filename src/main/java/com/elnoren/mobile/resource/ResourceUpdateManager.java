/*
 * Holds one process-wide unread count of resource updates. checkUpdate asks the backend for the
 * current user's count and, on a good reply, caches it and passes it to each listener.
 * getUnreadCount returns the cached value.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.common.ApiCall;
import com.elnoren.mobile.login.LoginManager;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The count of unread resource updates, as the backend last reported it. */
public class ResourceUpdateManager {

    public interface OnUpdateListener {
        void onUpdate(int unreadCount);
    }

    private static final ResourceUpdateManager INSTANCE = new ResourceUpdateManager();
    /**
     * Copy-on-write, so a listener may unregister during onUpdate.
     */
    private final List<OnUpdateListener> listeners = new CopyOnWriteArrayList<>();
    private int unread;

    public static ResourceUpdateManager getInstance() {
        return INSTANCE;
    }

    public void addUpdateListener(OnUpdateListener listener) { listeners.add(listener); }
    public void removeUpdateListener(OnUpdateListener listener) { listeners.remove(listener); }

    public int getUnreadCount(Context context) {
        // 0 until a check succeeds; the context is not used.
        return unread;
    }

    public void checkUpdate(Context context) {
        String puid = LoginManager.getInstance(context).getCurrentUser().getPuid();
        ApiCall.get(ApiUrls.getResourceUpdateUrl(puid), result -> {
            // Any other reply keeps the old count and notifies no one.
            if (result.getStatus() == 1 && result.getData() instanceof JSONObject) {
                // optInt yields 0 when "count" is absent.
                unread = ((JSONObject) result.getData()).optInt("count");
                for (OnUpdateListener l : listeners) {
                    l.onUpdate(unread);
                }
            }
        });
    }
}
