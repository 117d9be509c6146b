/*
 * On CLIENT_NOTIFICATION, posts a status bar notification built from the call's title and text, on
 * a channel it creates on Android 8 and later.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** {title, text}: posts a notification. */
public class NotificationJsProtocol extends JsProtocol {

    /**
     * Used as both the channel id and its visible name.
     */
    private static final String CHANNEL = "webapp";
    /**
     * Counts the notifications this instance posts. With name as the tag, each call gets a new id
     * (1, 2, ...), so later notifications are added beside earlier ones rather than replacing
     * them.
     */
    private int count;

    public NotificationJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_NOTIFICATION");
    }

    @Override
    protected void handle(JSONObject data) throws Exception {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from API 26. Creating a channel that already exists is allowed, so the
        // step is repeated on every call.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
        }
        // count goes up before need checks text, so a call without text still uses up an id.
        manager.notify(name, ++count, new NotificationCompat.Builder(activity, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(data.optString("title"))
                .setContentText(need(data, "text")).setAutoCancel(true).build());
    }
}
