/*
 * Holds the signed-in user's ids and name, fixed at construction, plus a token and a needInputCode
 * flag that are set later.
 */
package com.elnoren.mobile.user;

/** The signed-in user. */
public class UserInfo {

    private String id;
    private String puid;
    private String name;
    /**
     * null until setToken is called.
     */
    private String token;
    /**
     * 0 by default; InvitationCodeActivity sets it back to 0 once a code is bound.
     */
    private int needInputCode;

    public UserInfo(String id, String puid, String name) {
        this.id = id;
        this.puid = puid;
        this.name = name;
    }

    public String getId() { return id; }
    public String getPuid() { return puid; }
    public String getName() { return name; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public int getNeedInputCode() { return needInputCode; }
    public void setNeedInputCode(int needInputCode) { this.needInputCode = needInputCode; }
}
