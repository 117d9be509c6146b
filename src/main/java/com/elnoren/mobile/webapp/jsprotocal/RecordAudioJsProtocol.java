/*
 * On CLIENT_RECORD_AUDIO, starts the system recorder through RECORD_SOUND_ACTION for a result, and
 * answers the page with the returned uri, as PickJsProtocol does.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.fanzhou.ui.WebClient;

public class RecordAudioJsProtocol extends PickJsProtocol {

    public RecordAudioJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_RECORD_AUDIO", new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION));
    }
}
