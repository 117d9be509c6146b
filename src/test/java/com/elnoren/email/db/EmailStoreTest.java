/*
 * Checks EmailStore, the local mail store, using envelope lists built in memory. It covers paging
 * per folder, how a resave merges with stored detail, and how removals renumber mails without
 * leaving their folder. Each test saves envelopes first and then reads them back through
 * queryEmails, queryMoreEmails and the lookups by uid or by key.
 */
package com.elnoren.email.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elnoren.email.bean.Email;
import com.elnoren.email.service.MailParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EmailStoreTest {
    final EmailStore store = EmailStore.get(RuntimeEnvironment.getApplication());

    /**
     * Builds count envelopes whose uid and message number both run from 1 to count. The sent date
     * grows with the uid, so the highest uid is the newest mail.
     */
    private static List<Email> envelopes(int count) {
        List<Email> list = new ArrayList<>();
        for (int uid = 1; uid <= count; uid++) {
            Email e = new Email();
            e.setMsgUID(String.valueOf(uid));
            e.setMessageNum(uid);
            e.setSubject("mail " + uid);
            e.setSentDate(1000L * uid);
            list.add(e);
        }
        return list;
    }

    @Test
    public void pagesAreCumulativeAndSyncKeepsDetail() throws Exception {
        store.saveEmails(envelopes(45), "INBOX");
        // Page 1 holds 20 mails, newest first, so with 45 saved its first row is uid 45.
        List<Email> page1 = store.queryEmails("INBOX", 1, true);
        assertEquals(20, page1.size());
        assertEquals("45", page1.get(0).getMsgUID());
        // Pages are cumulative: page 3 allows up to 60 rows, so it returns all 45.
        List<Email> all = store.queryEmails("INBOX", 3, true);
        assertEquals(45, all.size());
        // Clearing the returned list must leave the store untouched, as the counts that follow
        // show.
        all.clear();
        // Offset 40 in newest-first order leaves the last 5 of 45, uids 5 down to 1.
        assertEquals(5, store.queryMoreEmails("INBOX", 40).size());
        assertEquals("5", store.queryMoreEmails("INBOX", 40).get(0).getMsgUID());
        assertTrue(store.queryEmails("Sent", 1, true).isEmpty());

        Email e45 = store.getEmailByUid(45, "INBOX");
        assertTrue(e45.isEnvelope());
        store.saveMailDetail(new MailParser(new javax.mail.internet.MimeMessage(
                javax.mail.Session.getInstance(new java.util.Properties()), new java.io.ByteArrayInputStream(
                "Message-ID: <m45@x>\r\nSubject: mail 45\r\n\r\nhello".getBytes()))), "INBOX", 45);
        // The seen flag is set locally so the resave below can show that it is replaced.
        store.setSeenFlag(e45, 1);
        // Resaving a fresh list, with the star set on uid 45 at index 44, must keep the parsed
        // body and Message-ID. It must take the star and seen state from the new list.
        List<Email> again = envelopes(45);
        again.get(44).setStar(true);
        store.saveEmails(again, "INBOX");
        Email stored = store.getEmailByKey(e45.getMailID());
        assertFalse(stored.isEnvelope());
        assertEquals("hello", stored.getContent());
        assertEquals("<m45@x>", stored.getMessageID());
        assertTrue(stored.isStar());
        assertFalse("sync carries the server's seen state", stored.isSeen());
        // The resave must update rows in place, not add new ones.
        assertEquals(45, store.queryEmails("INBOX", 3, true).size());

        store.removeEmail(e45.getMailID());
        assertNull(store.getEmailByKey(e45.getMailID()));
    }

    @Test
    public void removalsRenumberAndDropOnlyTheirFolder() {
        for (String folder : new String[]{"INBOX", "Sent"}) store.saveEmails(envelopes(3), folder);
        // Removing uid 2 moves uid 3 down to message number 2 and leaves uid 1 at 1. The copy of
        // uid 3 in Sent keeps number 3.
        store.removeEmail(store.getEmailByUid(2, "INBOX").getMailID());
        assertEquals(2, store.getEmailByUid(3, "INBOX").getMessageNum());
        assertEquals(1, store.getEmailByUid(1, "INBOX").getMessageNum());
        assertEquals(3, store.getEmailByUid(3, "Sent").getMessageNum());

        // Only the first INBOX row is listed, so every other INBOX row is dropped. The three mails
        // in Sent stay.
        store.removeUnlisted(store.queryEmails("INBOX", 1, true).subList(0, 1), "INBOX");
        assertEquals(1, store.queryEmails("INBOX", 1, true).size());
        assertEquals(3, store.queryEmails("Sent", 1, true).size());
    }
}
