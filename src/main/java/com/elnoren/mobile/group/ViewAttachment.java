package com.elnoren.mobile.group;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/** A note attachment's view: a subclass inflates its row into attachmentView and fills it in bindAttachment. */
public abstract class ViewAttachment extends LinearLayout {

    /** Told of a long press on an editable attachment. */
    public interface AttachmentListener {
        void onLongClick();
    }

    protected View attachmentView;
    public AttachmentListener attachmentListener;

    public ViewAttachment(Context context) {
        super(context);
    }

    public ViewAttachment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void bindAttachment(Attachment attachment, boolean editable);
}
