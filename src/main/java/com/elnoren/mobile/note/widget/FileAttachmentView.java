/*
 * Attachment view for a file. bindAttachment fills in the name and a readable size from an AttFile
 * and arms the click listener. onClick finds the file's url in a stored FileRelation or builds a
 * relation from the attachment. With a url, the file opens at once through an ACTION_VIEW intent.
 * Without one, resolveFileUrl requests the url by crc on the shared executor, and FileOpenCallback
 * opens the file once the request reports success.
 */
package com.elnoren.mobile.note.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.R;
import com.elnoren.mobile.common.ThreadPools;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ViewAttachment;
import com.elnoren.mobile.note.bean.AttFile;
import com.elnoren.mobile.note.bean.FileRelation;
import com.elnoren.mobile.note.dao.FileRelationDao;
import com.fanzhou.task.RequestTask;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.util.StringUtil;

import java.util.concurrent.Executor;

/**
 * Shows a file attachment's name and size. A tap opens the file's url, resolving it by crc first
 * when the file has none.
 */
public class FileAttachmentView extends ViewAttachment implements View.OnClickListener {
    /**
     * Static, so every instance queues its url lookups on the one executor from ThreadPools.
     */
    private static Executor executor = ThreadPools.getExecutor();
    Context context;
    private TextView titleView;
    private TextView sizeView;
    private AttFile file;

    public FileAttachmentView(Context context) {
        super(context);
        this.context = context;
        this.attachmentView = LayoutInflater.from(context).inflate(R.layout.view_attachment_voice_file, null);
        addView(this.attachmentView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ((ImageView) this.attachmentView.findViewById(R.id.ivImage)).setImageResource(R.drawable.icon_att_file);
        this.titleView = this.attachmentView.findViewById(R.id.tvTitle);
        this.sizeView = this.attachmentView.findViewById(R.id.tvSize);
        // The layout's progress text isn't used for files and stays hidden.
        this.attachmentView.findViewById(R.id.tvProcess).setVisibility(View.GONE);
    }

    @Override
    public void bindAttachment(Attachment attachment, boolean editable) {
        // A null attachment, or one without a file, hides the view and drops the listener, so a
        // reused view can't open a previously bound file. It is also why onClick can read file
        // without a null check.
        if (attachment == null || attachment.getAtt_file() == null) {
            this.attachmentView.setVisibility(View.GONE);
            this.attachmentView.setOnClickListener(null);
            return;
        }
        this.file = attachment.getAtt_file();
        this.attachmentView.setVisibility(View.VISIBLE);
        this.titleView.setText(this.file.getName());
        // formatShortFileSize turns the byte count into a short size with a unit, formatted for
        // the current locale.
        this.sizeView.setText(Formatter.formatShortFileSize(this.context, this.file.getFileLength()));
        this.attachmentView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // An empty object id skips the table lookup.
        FileRelation fileRelation = StringUtil.isEmpty(this.file.getObjectId()) ? null
                : FileRelationDao.getInstance(this.context).getByObjectId(this.file.getObjectId());
        if (fileRelation == null) {
            // With no stored relation, the attachment's object id serves as both object id and
            // crc, since a file's object id is its crc, and the attachment's own url is used.
            fileRelation = new FileRelation();
            fileRelation.setObjectId(this.file.getObjectId());
            fileRelation.setCrc(this.file.getObjectId());
            fileRelation.setUrl(this.file.getUrl());
        }
        if (StringUtil.isEmpty(fileRelation.getUrl())) {
            // FileOpenCallback opens the file only after the lookup succeeds.
            resolveFileUrl(fileRelation, new FileOpenCallback(this, fileRelation));
        } else {
            openFile(fileRelation.getUrl());
        }
    }

    // Fetches the file's address for the relation's crc and stores it
    void resolveFileUrl(FileRelation fileRelation, TaskCallback callback) {
        // The crc picks the file on the server; NoteFileSaveTask receives the response together
        // with the relation and the callback.
        String requestUrl = ApiUrls.getFileUrl(fileRelation.getCrc());
        new RequestTask<>(getContext(), requestUrl, String.class, new NoteFileSaveTask(this, fileRelation, callback)).executeOnExecutor(executor);
    }

    /**
     * Package-private so FileOpenCallback can call it once the url is resolved.
     */
    void openFile(String url) {
        this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
