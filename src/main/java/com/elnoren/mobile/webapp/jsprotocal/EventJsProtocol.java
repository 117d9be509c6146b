/*
 * Posts a ForceOprationMsgEvent on the default EventBus, so the viewer learns of it through its
 * subscription rather than a direct call.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.webapp.ForceOprationMsgEvent;
import com.fanzhou.ui.WebClient;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/** {type, message}: the viewer's message box; type 1 shows it, 2 hides it. */
public class EventJsProtocol extends JsProtocol {

    public EventJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_EVENT");
    }

    @Override
    protected void handle(JSONObject data) {
        // Missing fields become 0 and an empty string. Whether anything reacts depends on who is
        // registered on the bus when the event is posted.
        EventBus.getDefault().post(new ForceOprationMsgEvent(data.optInt("type"), data.optString("message")));
    }
}
