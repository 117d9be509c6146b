/*
 * Long-click handler that forwards to the host's attachment listener when one is set and returns
 * true, so the long press is consumed and no click follows.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;

class WebPageLongClickListener implements View.OnLongClickListener {

    final WebPageAttachmentView host;

    WebPageLongClickListener(WebPageAttachmentView webPageAttachmentView) {
        this.host = webPageAttachmentView;
    }

    @Override
    public boolean onLongClick(View v) {
        if (this.host.attachmentListener != null) {
            this.host.attachmentListener.onLongClick();
        }
        return true;
    }
}
