/*
 * Answers a CLIENT_LOCATION call with a position the device already has stored, without asking for
 * a new fix.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** Answers {lat, lng}: the last location the device knows (no answer when it knows none). */
public class LocationJsProtocol extends JsProtocol {

    public LocationJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_LOCATION");
    }

    @Override
    protected void handle(JSONObject data) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // getProviders(true) lists only enabled providers. They are tried in the order returned,
        // and the first one with a stored location wins, so at most one answer is sent.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                answer("lat", location.getLatitude(), "lng", location.getLongitude());
                return;
            }
        }
    }
}
