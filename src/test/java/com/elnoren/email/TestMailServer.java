package com.elnoren.email;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/** GreenMail on 127.0.0.1 (free ports) with one user; the mail settings point at it. */
public class TestMailServer {
    public static final String USER = "demo@elnoren.test";
    public static final String PASSWORD = "secret";

    public static GreenMail start() {
        GreenMail greenMail = new GreenMail(new ServerSetup[]{
                new ServerSetup(0, "127.0.0.1", "imap").dynamicPort(), new ServerSetup(0, "127.0.0.1", "smtp").dynamicPort()});
        greenMail.start();
        greenMail.setUser(USER, PASSWORD);
        System.setProperty("elnoren.mail.host", "127.0.0.1");
        System.setProperty("elnoren.mail.imap.port", String.valueOf(greenMail.getImap().getPort()));
        System.setProperty("elnoren.mail.smtp.port", String.valueOf(greenMail.getSmtp().getPort()));
        return greenMail;
    }
}
