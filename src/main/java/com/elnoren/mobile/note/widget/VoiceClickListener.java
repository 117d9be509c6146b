/*
 * Tap handler for a voice attachment that toggles playback. It stops the player while the host
 * reports playing, a flag kept by the host's PlayListener callbacks, and otherwise starts
 * playVoice for the bound voice.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;

import com.elnoren.core.util.VoicePlayer;
import com.elnoren.mobile.note.bean.AttVoice;

class VoiceClickListener implements View.OnClickListener {

    final VoiceAttachmentView host;
    final AttVoice att;

    VoiceClickListener(VoiceAttachmentView voiceAttachmentView, AttVoice attVoice) {
        this.host = voiceAttachmentView;
        this.att = attVoice;
    }

    @Override
    public void onClick(View v) {
        if (this.host.playing) {
            VoicePlayer.stop();
        } else {
            this.host.playVoice(this.att);
        }
    }
}
