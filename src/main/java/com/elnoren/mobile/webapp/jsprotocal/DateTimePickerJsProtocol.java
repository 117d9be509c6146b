/*
 * Seeds a Calendar from the page, shows a DatePickerDialog, and answers from its listener once the
 * user sets a date.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.app.DatePickerDialog;

import com.fanzhou.ui.WebClient;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

/** {date}: picks a date, starting at the given one, and answers {date: "yyyy-MM-dd"}. */
public class DateTimePickerJsProtocol extends JsProtocol {

    public DateTimePickerJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_DATE_TIME_PICKER");
    }

    @Override
    protected void handle(JSONObject data) throws Exception {
        // One pattern both parses the incoming date and formats the answer, so the page gets back
        // the same shape it sent.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar c = Calendar.getInstance();
        String date = data.optString("date");
        // An empty or missing date starts the picker at today. A malformed date makes parse throw
        // out of handle before any dialog shows.
        if (!date.isEmpty()) {
            c.setTime(format.parse(date));
        }
        // Calendar.MONTH is zero-based, as are the picker's months, so the values pass through
        // with no offset.
        new DatePickerDialog(activity, (view, year, month, day) -> {
            c.set(year, month, day);
            answer("date", format.format(c.getTime()));
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }
}
