/*
 * Wraps a request callback for FileAttachmentView. When the request reports result 1, its message
 * is taken as the file's address, written into the relation and saved by crc. The wrapped
 * callback, when set, is then called with the same message whether the request succeeded or not.
 */
package com.elnoren.mobile.note.widget;

import com.elnoren.mobile.note.bean.FileRelation;
import com.elnoren.mobile.note.dao.FileRelationDao;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.task.TaskCallbackAdapter;
import com.fanzhou.to.TMsg;

class NoteFileSaveTask extends TaskCallbackAdapter {

    final FileAttachmentView host;
    final FileRelation relation;
    final TaskCallback callback;

    NoteFileSaveTask(FileAttachmentView attachmentView, FileRelation fileRelation, TaskCallback callback) {
        this.host = attachmentView;
        this.relation = fileRelation;
        this.callback = callback;
    }

    @Override
    public void onPostExecute(Object msgObj) {
        TMsg msg = (TMsg) msgObj;
        if (msg.getResult() == 1) {
            FileRelationDao dao = FileRelationDao.getInstance(this.host.context);
            // The existing row is read only to choose between update and insert; the relation
            // passed in is what gets saved.
            FileRelation fileRelation = dao.getByCrc(this.relation.getCrc());
            this.relation.setUrl((String) msg.getMsg());
            if (fileRelation != null) {
                dao.update(this.relation);
            } else {
                dao.insert(this.relation);
            }
        }
        if (this.callback != null) {
            this.callback.onPostExecute(msgObj);
        }
    }
}
