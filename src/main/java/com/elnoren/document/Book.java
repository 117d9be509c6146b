package com.elnoren.document;

import java.io.Serializable;

/** A downloaded book: its id and type; the file is ssid + exts[bookType]. Types 6..11 open in another app. */
public class Book implements Serializable {

    public static String[] exts = {".txt", ".epub", ".pdf", ".umd", ".html", ".htm",
            ".doc", ".docx", ".ppt", ".pptx", ".xls", ".xlsx"};

    public String ssid;
    public int bookType;

    public Book(String ssid, int bookType) {
        this.ssid = ssid;
        this.bookType = bookType;
    }
}
