/*
 * Continues the CloudVoiceListener path once resolveVoiceUrl has stored an address. On result 1 it
 * reuses the listener's host and voice to run playWithNetworkCheck; any other result ends the flow
 * without a message.
 */
package com.elnoren.mobile.note.widget;

import com.elnoren.mobile.note.bean.FileRelation;
import com.fanzhou.task.TaskCallbackAdapter;
import com.fanzhou.to.TMsg;

class VoiceDownloadCallback extends TaskCallbackAdapter {

    final CloudVoiceListener owner;
    final FileRelation fileRelation;

    VoiceDownloadCallback(CloudVoiceListener cloudVoiceListener, FileRelation fileRelation) {
        this.owner = cloudVoiceListener;
        this.fileRelation = fileRelation;
    }

    @Override
    public void onPostExecute(Object result) {
        if (((TMsg) result).getResult() == 1) {
            this.owner.host.playWithNetworkCheck(this.owner.att, this.fileRelation);
        }
    }
}
