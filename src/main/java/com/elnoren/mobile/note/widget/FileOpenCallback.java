package com.elnoren.mobile.note.widget;

import com.elnoren.mobile.note.bean.FileRelation;
import com.fanzhou.task.TaskCallbackAdapter;
import com.fanzhou.to.TMsg;

class FileOpenCallback extends TaskCallbackAdapter {

    final FileAttachmentView host;
    final FileRelation fileRelation;

    FileOpenCallback(FileAttachmentView fileAttachmentView, FileRelation fileRelation) {
        this.host = fileAttachmentView;
        this.fileRelation = fileRelation;
    }

    /**
     * Reached after resolveFileUrl stored the url; the file opens only when the lookup succeeded.
     */
    @Override
    public void onPostExecute(Object result) {
        if (((TMsg) result).getResult() == 1) {
            this.host.openFile(this.fileRelation.getUrl());
        }
    }
}
