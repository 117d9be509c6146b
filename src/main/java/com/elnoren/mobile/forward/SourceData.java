package com.elnoren.mobile.forward;

import com.elnoren.mobile.note.bean.AttWebPage;

/** What is forwarded: its type (25 = web page) and the payload of that type. */
public class SourceData {

    private int sourceType;
    private AttWebPage attWebPage;

    public void setSourceType(int sourceType) { this.sourceType = sourceType; }
    public AttWebPage getAttWebPage() { return attWebPage; }
    public void setAttWebPage(AttWebPage attWebPage) { this.attWebPage = attWebPage; }
}
