/* Stand-in for the IM SDK's text message body (not served by any registry). */
package com.ndk.cxim.messageBody;

public class CXIMTextMessageBody {

    private String textContent;

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }
}
