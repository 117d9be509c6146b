/*
 * Runs MailClient against the test mail server to check that replaying a queued failed operation
 * reaches the server. The test flags a mail seen directly, then replays a queued read operation
 * whose type is set to 0. It reads the envelopes back and expects the flag to be cleared.
 */
package com.elnoren.email.service;

import static org.junit.Assert.assertFalse;

import com.elnoren.email.TestMailServer;
import com.elnoren.email.bean.Email;
import com.elnoren.email.bean.FailedQueueInfo;
import com.elnoren.email.enums.FailedOptionType;

import org.junit.Rule;
import org.junit.Test;

import javax.mail.Flags;

public class MailClientTest {
    @Rule
    public final TestMailServer greenMail = new TestMailServer();

    /** A queued "mark unread" (type 0) clears the flag when it is replayed. */
    @Test
    public void replayOfAClearClearsTheFlag() throws Exception {
        greenMail.deliver(1);
        MailClient client = MailClient.get();
        Email mail = client.fetchEnvelopes("INBOX").get(0);
        // Sets SEEN on the server first, so that clearing it can be seen.
        client.flagMessages("INBOX", new long[]{Long.parseLong(mail.getMsgUID())}, Flags.Flag.SEEN);
        FailedQueueInfo unread = FailedQueueInfo.of(mail, FailedOptionType.READ.getType());
        // The folder the replay acts on is passed in optParam1.
        unread.setOptParam1("INBOX");
        unread.setType(0);
        client.replay(unread);
        assertFalse(client.fetchEnvelopes("INBOX").get(0).isSeen());
    }
}
