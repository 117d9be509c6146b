/*
 * Turns a MimeMessage into its message ID and one text body by walking its MIME tree recursively
 * while the message's folder is still open. The static addresses helper formats sender lists for
 * MailClient's envelopes.
 */
package com.elnoren.email.service;

import android.text.Html;

import java.io.IOException;

import javax.mail.Address;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/** One fetched message, parsed while its folder is open: its message ID and body as text (HTML preferred, attachments left out). */
public class MailParser {
    private final String messageID;
    /**
     * Starts empty, so a message with no text part gives "" rather than null.
     */
    private String content = "";
    /**
     * Set once an HTML part has been read; plain-text parts that come after it are then ignored.
     */
    private boolean html;

    public MailParser(MimeMessage message) throws MessagingException, IOException {
        messageID = message.getMessageID();
        parse(message);
    }

    static String addresses(Address[] list) {
        StringBuilder sb = new StringBuilder();
        // A null list gives ""; several addresses are joined as "a, b", with Internet addresses
        // shown in their Unicode form.
        if (list != null) for (Address a : list) {
            if (sb.length() > 0) sb.append(", ");
            sb.append(a instanceof InternetAddress ? ((InternetAddress) a).toUnicodeString() : a.toString());
        }
        return sb.toString();
    }

    private void parse(Part part) throws MessagingException, IOException {
        // A part with an attachment disposition or any file name is skipped together with
        // everything inside it.
        if (Part.ATTACHMENT.equalsIgnoreCase(part.getDisposition()) || part.getFileName() != null) return;
        if (part.isMimeType("multipart/*")) {
            Multipart multipart = (Multipart) part.getContent();
            // Parts are visited in order and later HTML overwrites earlier content, so in a
            // multipart/alternative message the HTML version wins.
            for (int i = 0; i < multipart.getCount(); i++) parse(multipart.getBodyPart(i));
        } else if (part.isMimeType("text/html")) {
            // The HTML is converted to plain text, so links and styling are dropped.
            content = Html.fromHtml(String.valueOf(part.getContent()), Html.FROM_HTML_MODE_LEGACY).toString();
            html = true;
        } else if (part.isMimeType("text/plain") && !html) {
            content = String.valueOf(part.getContent());
        }
    }

    public String getMessageID() { return messageID; }
    public String getContent() { return content; }
}
