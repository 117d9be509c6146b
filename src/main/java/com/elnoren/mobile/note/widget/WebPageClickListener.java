/*
 * Click handler that WebPageAttachmentView sets only in editable mode; it hands the bound page to
 * openPage, which drops fast repeated clicks.
 */
package com.elnoren.mobile.note.widget;

import android.view.View;

import com.elnoren.mobile.note.bean.AttWebPage;

class WebPageClickListener implements View.OnClickListener {

    final WebPageAttachmentView host;
    final AttWebPage webPage;

    WebPageClickListener(WebPageAttachmentView webPageAttachmentView, AttWebPage attWebPage) {
        this.host = webPageAttachmentView;
        this.webPage = attWebPage;
    }

    @Override
    public void onClick(View v) {
        this.host.openPage(webPage);
    }
}
