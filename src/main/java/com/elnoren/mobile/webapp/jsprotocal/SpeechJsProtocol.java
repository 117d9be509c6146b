/*
 * Speaks the page's text with one lazily created TextToSpeech engine: handle stores the text, and
 * speak runs either at once or from the engine's init callback.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.speech.tts.TextToSpeech;

import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/** {text}: speaks the text aloud; a text sent before the speech engine is ready is spoken once it is. */
public class SpeechJsProtocol extends JsProtocol {

    private TextToSpeech tts;
    private boolean ready;
    private String text;

    public SpeechJsProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient, "CLIENT_SPEECH");
    }

    @Override
    protected void handle(JSONObject data) throws Exception {
        // Kept in a field so the init callback speaks the latest text: two calls made before init
        // finishes speak only the second.
        text = need(data, "text");
        if (tts == null) {
            tts = new TextToSpeech(activity, status -> {
                // If init fails, ready stays false and no text is ever spoken, including on later
                // calls.
                ready = status == TextToSpeech.SUCCESS;
                speak();
            });
        } else {
            speak();
        }
    }

    private void speak() {
        if (ready) {
            // QUEUE_FLUSH cuts off any speech still playing; the protocol name serves as the
            // utterance id.
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, name);
        }
    }

    @Override
    public void destroy() {
        if (tts != null) {
            tts.shutdown();
        }
    }
}
