package com.elnoren.email.bean;

/**
 * A server operation that failed, kept for retry. optType is a FailedOptionType; type 1 sets the flag, 0 clears it
 * (READ, STAR); DELETE flags DELETED in optParam1; MOVE moves from optParam1 to optParam2.
 */
public class FailedQueueInfo {
    private long id;
    private int optType;
    private int type = 1;
    private String optParam1;
    private String optParam2;
    private long failTime = System.currentTimeMillis();
    private String msgUID;

    /** The one factory: copies the email's UID and the operation type. */
    public static FailedQueueInfo of(Email email, int optType) {
        FailedQueueInfo info = new FailedQueueInfo();
        info.optType = optType;
        info.msgUID = email.getMsgUID();
        return info;
    }

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public int getOptType() { return optType; }
    public void setOptType(int optType) { this.optType = optType; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getOptParam1() { return optParam1; }
    public void setOptParam1(String optParam1) { this.optParam1 = optParam1; }
    public String getOptParam2() { return optParam2; }
    public void setOptParam2(String optParam2) { this.optParam2 = optParam2; }
    public long getFailTime() { return failTime; }
    public void setFailTime(long failTime) { this.failTime = failTime; }
    public String getMsgUID() { return msgUID; }
    public void setMsgUID(String msgUID) { this.msgUID = msgUID; }
}
