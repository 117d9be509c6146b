/*
 * Reuses the PickJsProtocol flow under CLIENT_CAMERA, launching the system's video capture intent.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.fanzhou.ui.WebClient;

public class CameraJsProtocol extends PickJsProtocol {

    public CameraJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_CAMERA", new Intent(MediaStore.ACTION_VIDEO_CAPTURE));
    }
}
