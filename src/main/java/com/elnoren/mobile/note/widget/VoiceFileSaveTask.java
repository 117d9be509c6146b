/*
 * Sits between resolveVoiceUrl's request and the caller's callback. On result 1 it stores the
 * returned message as the relation's address and saves the relation, updating the row with the
 * same crc or inserting one. The wrapped callback, when set, then gets the same message, so it can
 * decide whether to go on.
 */
package com.elnoren.mobile.note.widget;

import com.elnoren.mobile.note.bean.FileRelation;
import com.elnoren.mobile.note.dao.FileRelationDao;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.task.TaskCallbackAdapter;
import com.fanzhou.to.TMsg;

class VoiceFileSaveTask extends TaskCallbackAdapter {

    final VoiceAttachmentView host;
    final FileRelation fileRelation;
    final TaskCallback callback;

    VoiceFileSaveTask(VoiceAttachmentView voiceAttachmentView, FileRelation fileRelation, TaskCallback callback) {
        this.host = voiceAttachmentView;
        this.fileRelation = fileRelation;
        this.callback = callback;
    }

    @Override
    public void onPostExecute(Object msgObj) {
        TMsg msg = (TMsg) msgObj;
        if (msg.getResult() == 1) {
            FileRelationDao dao = FileRelationDao.getInstance(this.host.context);
            FileRelation fileRelation = dao.getByCrc(this.fileRelation.getCrc());
            // The callbacks hold this same relation object, so the new address is what
            // playWithNetworkCheck later downloads.
            this.fileRelation.setUrl((String) msg.getMsg());
            if (fileRelation != null) {
                dao.update(this.fileRelation);
            } else {
                dao.insert(this.fileRelation);
            }
        }
        if (this.callback != null) {
            this.callback.onPostExecute(msgObj);
        }
    }
}
