package com.elnoren.email.service;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/** One fetched message, parsed while its folder is open: headers, the body (HTML preferred) and attachment names. */
public class MailParser {
    private final String messageID;
    private final String subject;
    private final String from;
    private final String to;
    private final long sentDate;
    private String content = "";
    private boolean html;
    private final List<String> attachments = new ArrayList<>();

    public MailParser(MimeMessage message) throws MessagingException, IOException {
        messageID = message.getMessageID();
        subject = message.getSubject();
        from = addresses(message.getFrom());
        to = addresses(message.getRecipients(Message.RecipientType.TO));
        Date date = message.getSentDate();
        sentDate = date == null ? 0 : date.getTime();
        parse(message);
    }

    static String addresses(Address[] list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) for (Address a : list) {
            if (sb.length() > 0) sb.append(", ");
            sb.append(a instanceof InternetAddress ? ((InternetAddress) a).toUnicodeString() : a.toString());
        }
        return sb.toString();
    }

    private void parse(Part part) throws MessagingException, IOException {
        if (Part.ATTACHMENT.equalsIgnoreCase(part.getDisposition()) || part.getFileName() != null) {
            attachments.add(part.getFileName());
        } else if (part.isMimeType("multipart/*")) {
            Multipart multipart = (Multipart) part.getContent();
            for (int i = 0; i < multipart.getCount(); i++) parse(multipart.getBodyPart(i));
        } else if (part.isMimeType("text/html")) {
            content = String.valueOf(part.getContent());
            html = true;
        } else if (part.isMimeType("text/plain") && !html) {
            content = String.valueOf(part.getContent());
        }
    }

    public String getMessageID() { return messageID; }
    public String getSubject() { return subject; }
    public String getFrom() { return from; }
    public String getTo() { return to; }
    public long getSentDate() { return sentDate; }
    public String getContent() { return content; }
    public boolean isHtml() { return html; }
    public List<String> getAttachments() { return attachments; }
}
