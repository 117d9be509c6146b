/*
 * On CLIENT_MAP, builds a geo: URI from the call's coordinates and label and hands it to whatever
 * app views such URIs.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** {lat, lng, name}: shows the place in a map app. */
public class MapJsProtocol extends JsProtocol {

    public MapJsProtocol(Activity activity, WebClient webClient) {
        this(activity, webClient, "CLIENT_MAP");
    }

    MapJsProtocol(Activity activity, WebClient webClient, String name) {
        super(activity, webClient, name);
    }

    @Override
    protected void handle(JSONObject data) throws Exception {
        // need keeps lat and lng as text, so {lat: "1.5", lng: "2"} gives the place "1.5,2". A
        // missing or empty coordinate ends the call.
        String place = need(data, "lat") + "," + need(data, "lng");
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri(place, data.optString("name")))));
    }

    /**
     * NavigationJsProtocol overrides this to send the same place elsewhere. With place "1.5,2" and
     * name "A B" it returns geo:1.5,2?q=1.5,2(A%20B).
     */
    String uri(String place, String placeName) {
        return "geo:" + place + "?q=" + place + "(" + Uri.encode(placeName) + ")";
    }
}
