/*
 * Resumes playVoice after resolveVoiceUrl. VoiceFileSaveTask has already put the fetched address
 * into the shared relation, so on result 1 this runs playWithNetworkCheck for it; any other result
 * stops without feedback.
 */
package com.elnoren.mobile.note.widget;

import com.elnoren.mobile.note.bean.AttVoice;
import com.elnoren.mobile.note.bean.FileRelation;
import com.fanzhou.task.TaskCallbackAdapter;
import com.fanzhou.to.TMsg;

class VoiceUrlCheckCallback extends TaskCallbackAdapter {

    final VoiceAttachmentView host;
    final AttVoice att;
    final FileRelation fileRelation;

    VoiceUrlCheckCallback(VoiceAttachmentView voiceAttachmentView, AttVoice attVoice, FileRelation fileRelation) {
        this.host = voiceAttachmentView;
        this.att = attVoice;
        this.fileRelation = fileRelation;
    }

    @Override
    public void onPostExecute(Object result) {
        if (((TMsg) result).getResult() == 1) {
            this.host.playWithNetworkCheck(this.att, this.fileRelation);
        }
    }
}
