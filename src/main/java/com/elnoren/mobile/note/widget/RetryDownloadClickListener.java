/*
 * Positive-button handler for the mobile-data confirmation dialog that
 * VoiceAttachmentView.showMobileDataDialog shows. Confirming starts streaming and caching of the
 * held relation, whichever dialog and button fired.
 */
package com.elnoren.mobile.note.widget;

import android.content.DialogInterface;

import com.elnoren.mobile.note.bean.FileRelation;

class RetryDownloadClickListener implements DialogInterface.OnClickListener {

    final VoiceAttachmentView host;
    final FileRelation fileRelation;

    RetryDownloadClickListener(VoiceAttachmentView voiceAttachmentView, FileRelation fileRelation) {
        this.host = voiceAttachmentView;
        this.fileRelation = fileRelation;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.host.downloadVoice(this.fileRelation);
    }
}
