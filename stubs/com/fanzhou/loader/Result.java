/* Stand-in for the shared library's com.fanzhou.loader.Result (not served by any registry): a loader's outcome. */
package com.fanzhou.loader;

public class Result {

    private int status;
    private String message;
    private Object data;
    private String rawData;

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public Object getData() { return data; }
    public void setData(Object data) { this.data = data; }
    /** The reply body as fetched, before a listener parses it. */
    public String getRawData() { return rawData; }
    public void setRawData(String rawData) { this.rawData = rawData; }
}
