package com.elnoren.mobile.note.bean;

import java.io.Serializable;

/** A web page attached to a note or forwarded: its title, url, summary and logo. */
public class AttWebPage implements Serializable {

    private String title;
    private String url;
    private String content;
    private String logo;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getLogo() { return logo; }
    public void setLogo(String logo) { this.logo = logo; }
}
