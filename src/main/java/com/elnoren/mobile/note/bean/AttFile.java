package com.elnoren.mobile.note.bean;

import java.io.Serializable;

/** An attached file: its name, size in bytes, object id (its crc) and url. */
public class AttFile implements Serializable {

    private String name;
    private long fileLength;
    private String objectId;
    private String url;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public long getFileLength() { return fileLength; }
    public void setFileLength(long fileLength) { this.fileLength = fileLength; }
    public String getObjectId() { return objectId; }
    public void setObjectId(String objectId) { this.objectId = objectId; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
