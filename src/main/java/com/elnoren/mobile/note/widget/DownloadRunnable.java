package com.elnoren.mobile.note.widget;

import com.elnoren.mobile.note.bean.FileRelation;
import com.fanzhou.cache.CacheUtil;

import java.io.File;

class DownloadRunnable implements Runnable {

    final VoiceAttachmentView host;
    final FileRelation fileRelation;

    DownloadRunnable(VoiceAttachmentView voiceAttachmentView, FileRelation fileRelation) {
        this.host = voiceAttachmentView;
        this.fileRelation = fileRelation;
    }

    @Override
    public void run() {
        // This is the same cache path getLocalFile checks, so a finished download plays from disk
        // next time.
        String localPath = CacheUtil.getCachePath(this.fileRelation.getUrl());
        File localFile = new File(localPath);
        this.host.downloader.addTask(VoiceAttachmentView.voiceFileTag, this.fileRelation.getUrl(), localPath, this.host.new VoiceDownloadListener(localFile));
        this.host.downloader.start();
    }
}
