/*
 * Plays a 150 ms beep on the notification stream at maximum volume through one tone generator,
 * created on first use and released by destroy.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.media.AudioManager;
import android.media.ToneGenerator;

import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** One short beep. */
public class SoundJsProtocol extends JsProtocol {

    private ToneGenerator tone;

    public SoundJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_SOUND");
    }

    @Override
    protected void handle(JSONObject data) {
        // Only the first call creates the generator; later beeps reuse it.
        if (tone == null) {
            tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
        }
        tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
    }

    @Override
    public void destroy() {
        if (tone != null) {
            tone.release();
        }
    }
}
