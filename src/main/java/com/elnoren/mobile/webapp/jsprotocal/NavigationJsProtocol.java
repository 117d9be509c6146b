/*
 * Handles CLIENT_NAVIGATION like a map call, but swaps the geo URI for a google.navigation one.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;

import com.fanzhou.ui.WebClient;

/** {lat, lng}: starts turn-by-turn navigation to the place. */
public class NavigationJsProtocol extends MapJsProtocol {

    public NavigationJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_NAVIGATION");
    }

    @Override
    String uri(String place, String placeName) {
        // For lat 1.5 and lng 2 this gives google.navigation:q=1.5,2.
        return "google.navigation:q=" + place;
    }
}
