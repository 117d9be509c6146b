/* Stand-in for the shared utility library's com.fanzhou.to.TMsg (not served by any registry): a backend reply. */
package com.fanzhou.to;

public class TMsg<T> {

    /** 1 for success. */
    private int result;
    private T msg;

    public int getResult() { return result; }
    public void setResult(int result) { this.result = result; }
    public T getMsg() { return msg; }
    public void setMsg(T msg) { this.msg = msg; }
}
