/*
 * Holds one email's fields. mailID, built by key from the folder name and UID, is the store's key.
 * msgUID is the server UID as text, which callers parse with Long.parseLong before a server call.
 * A new email starts as an envelope with no body.
 */
package com.elnoren.email.bean;

/** One email of a folder; mailID is the local key (folder and UID), envelope is true while only the headers are stored. */
public class Email {
    private String mailID;
    private String msgUID;
    private int messageNum;
    private String messageID;
    private String subject;
    private String from;
    /**
     * A time in milliseconds, because EmailAdapter.formatDate passes it to Date.
     */
    private long sentDate;
    private boolean seen;
    private boolean star;
    private boolean replysign;
    /**
     * Starts true, so an email counts as headers-only until something sets it to false.
     */
    private boolean envelope = true;
    private String content;

    public static String key(String folder, long uid) {
        // For example, folder INBOX and UID 42 give INBOX/42.
        return folder + "/" + uid;
    }

    public String getMailID() { return mailID; }
    public void setMailID(String mailID) { this.mailID = mailID; }
    public String getMsgUID() { return msgUID; }
    public void setMsgUID(String msgUID) { this.msgUID = msgUID; }
    public int getMessageNum() { return messageNum; }
    public void setMessageNum(int messageNum) { this.messageNum = messageNum; }
    public String getMessageID() { return messageID; }
    public void setMessageID(String messageID) { this.messageID = messageID; }
    public String getSubject() { return subject; }
    public void setSubject(String subject) { this.subject = subject; }
    public String getFrom() { return from; }
    public void setFrom(String from) { this.from = from; }
    public long getSentDate() { return sentDate; }
    public void setSentDate(long sentDate) { this.sentDate = sentDate; }
    public boolean isSeen() { return seen; }
    public void setSeen(boolean seen) { this.seen = seen; }
    public boolean isStar() { return star; }
    public void setStar(boolean star) { this.star = star; }
    public boolean isReplysign() { return replysign; }
    public void setReplysign(boolean replysign) { this.replysign = replysign; }
    public boolean isEnvelope() { return envelope; }
    public void setEnvelope(boolean envelope) { this.envelope = envelope; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
