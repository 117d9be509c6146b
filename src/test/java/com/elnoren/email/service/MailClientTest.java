package com.elnoren.email.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elnoren.email.TestMailServer;
import com.elnoren.email.bean.Email;
import com.elnoren.email.bean.FailedQueueInfo;
import com.elnoren.email.enums.FailedOptionType;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import java.util.List;

import javax.mail.Flags;

public class MailClientTest {
    @Rule
    public final TestMailServer greenMail = new TestMailServer();
    MailClient client;

    @Before
    public void setUp() throws Exception {
        greenMail.deliver(3);
        client = MailClient.get();
    }

    private Email mail(String subject) throws Exception {
        for (Email e : client.fetchEnvelopes("INBOX")) if (e.getSubject().equals(subject)) return e;
        return null;
    }

    @Test
    public void flagsAndMovesByUidOrNumber() throws Exception {
        List<Email> inbox = client.fetchEnvelopes("INBOX");
        assertEquals(3, inbox.size());
        Email m1 = mail("mail 1"), m2 = mail("mail 2"), m3 = mail("mail 3");
        assertFalse(m1.isSeen());
        assertEquals("body 2", client.getMailDetail("INBOX", Long.valueOf(m2.getMsgUID())).getContent().trim());
        assertFalse("detail fetch keeps it unseen", mail("mail 2").isSeen());

        client.setFlag("INBOX", new long[]{Long.parseLong(m1.getMsgUID()), Long.parseLong(m3.getMsgUID())}, Flags.Flag.SEEN);
        assertTrue(mail("mail 1").isSeen());
        assertFalse(mail("mail 2").isSeen());
        client.clearFlag("INBOX", m3.getMessageNum());
        assertFalse(mail("mail 3").isSeen());
        client.setFlag("INBOX", m2.getMessageNum(), Flags.Flag.FLAGGED);
        assertTrue(mail("mail 2").isStar());

        FailedQueueInfo unread = FailedQueueInfo.of(mail("mail 1"), FailedOptionType.READ.getType());
        unread.setOptParam1("INBOX");
        unread.setType(0);
        client.replay(unread);
        assertFalse(mail("mail 1").isSeen());

        client.moveMessage("INBOX", Long.parseLong(m1.getMsgUID()), "Trash");
        assertEquals(2, client.fetchEnvelopes("INBOX").size());
        assertEquals("mail 1", client.fetchEnvelopes("Trash").get(0).getSubject());
        assertTrue(client.listFolders().contains("Trash"));
        long trashUid = Long.parseLong(client.fetchEnvelopes("Trash").get(0).getMsgUID());
        client.flagMessage("Trash", trashUid, Flags.Flag.DELETED);
        assertEquals(0, client.fetchEnvelopes("Trash").size());
    }
}
