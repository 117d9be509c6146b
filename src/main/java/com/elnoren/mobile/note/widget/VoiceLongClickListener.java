/*
 * Forwards a long press on a voice attachment to its host view's attachment listener, when one is
 * set.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;

class VoiceLongClickListener implements View.OnLongClickListener {

    final VoiceAttachmentView host;

    VoiceLongClickListener(VoiceAttachmentView voiceAttachmentView) {
        this.host = voiceAttachmentView;
    }

    @Override
    public boolean onLongClick(View v) {
        if (this.host.attachmentListener != null) {
            this.host.attachmentListener.onLongClick();
        }
        // Returning true consumes the press even with no listener, so no click follows it.
        return true;
    }
}
