package com.elnoren.email.bean;

/** The mail account being logged in; its login name is the email address. */
public class MailAccount {
    private final String loginName;

    public MailAccount(String loginName) {
        this.loginName = loginName;
    }

    public String getLoginName() {
        return loginName;
    }
}
