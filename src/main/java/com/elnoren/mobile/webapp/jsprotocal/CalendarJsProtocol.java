/*
 * Hands the page's event to the calendar app through an ACTION_INSERT intent on the events content
 * URI.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.provider.CalendarContract;

import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** {title, begin, end}: adds the event (times in ms) in the calendar app. */
public class CalendarJsProtocol extends JsProtocol {

    public CalendarJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_CALENDAR");
    }

    @Override
    protected void handle(JSONObject data) throws Exception {
        // The title goes through need, while begin and end are read with optLong, so a missing
        // time becomes 0. No answer is sent back to the page.
        activity.startActivity(new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, need(data, "title"))
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, data.optLong("begin"))
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, data.optLong("end")));
    }
}
