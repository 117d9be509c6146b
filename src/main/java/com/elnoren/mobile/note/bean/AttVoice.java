package com.elnoren.mobile.note.bean;

import java.io.Serializable;

/** A recorded voice: its object id (or the cloud disk's objectId2), url, size in bytes and length in seconds. */
public class AttVoice implements Serializable {

    private String objectId;
    private String objectId2;
    private String url;
    private long fileLength;
    private long voiceLength;

    public String getObjectId() { return objectId; }
    public void setObjectId(String objectId) { this.objectId = objectId; }
    public String getObjectId2() { return objectId2; }
    public void setObjectId2(String objectId2) { this.objectId2 = objectId2; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public long getFileLength() { return fileLength; }
    public void setFileLength(long fileLength) { this.fileLength = fileLength; }
    public long getVoiceLength() { return voiceLength; }
    public void setVoiceLength(long voiceLength) { this.voiceLength = voiceLength; }
}
