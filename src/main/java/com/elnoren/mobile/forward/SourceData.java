package com.elnoren.mobile.forward;

import com.elnoren.mobile.note.bean.AttWebPage;

import java.io.Serializable;

/** What is forwarded: its type (25 = web page) and the payload of that type. */
public class SourceData implements Serializable {

    private int sourceType;
    private AttWebPage attWebPage;

    public int getSourceType() { return sourceType; }
    public void setSourceType(int sourceType) { this.sourceType = sourceType; }
    public AttWebPage getAttWebPage() { return attWebPage; }
    public void setAttWebPage(AttWebPage attWebPage) { this.attWebPage = attWebPage; }
}
