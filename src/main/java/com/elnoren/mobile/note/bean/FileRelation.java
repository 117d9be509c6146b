package com.elnoren.mobile.note.bean;

/** Where a voice or file object lives: its crc, object id, remote url and local copy. */
public class FileRelation {

    private String crc;
    private String objectId;
    private String url;
    private String localPath;

    public String getCrc() { return crc; }
    public void setCrc(String crc) { this.crc = crc; }
    public String getObjectId() { return objectId; }
    public void setObjectId(String objectId) { this.objectId = objectId; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getLocalPath() { return localPath; }
    public void setLocalPath(String localPath) { this.localPath = localPath; }
}
