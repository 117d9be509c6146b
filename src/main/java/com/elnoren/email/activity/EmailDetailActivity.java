/*
 * Shows the email held by MailDetailState at once. A pool thread then fetches the email's body if
 * only its envelope is stored and marks it seen, first locally and then on the server. It rereads
 * the email from the store and, back on the UI thread, shows it again and broadcasts its mail ID
 * and list position. A failed body fetch is only logged. A failed server flag becomes a READ entry
 * in the failed queue, with the folder in optParam1.
 */
package com.elnoren.email.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.adapter.EmailAdapter;
import com.elnoren.email.bean.Email;
import com.elnoren.email.bean.FailedQueueInfo;
import com.elnoren.email.db.EmailStore;
import com.elnoren.email.enums.FailedOptionType;
import com.elnoren.email.service.MailClient;
import com.elnoren.email.utils.LogUtils;
import com.elnoren.email.utils.MailDetailState;

import javax.mail.Flags;

/** Shows the email MailDetailState holds; fetches its body if only the envelope is stored and marks it read. */
public class EmailDetailActivity extends Activity {
    EmailStore store;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email_activity_detail);
        store = EmailStore.get(this);
        final MailDetailState state = MailDetailState.getInstance();
        show(state.getEmail());
        // Network calls must stay off the main thread. The same Email object shown above is passed
        // to the worker.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> open(state, state.getEmail()));
    }

    void show(Email email) {
        ((TextView) findViewById(R.id.tv_subject)).setText(email.getSubject());
        ((TextView) findViewById(R.id.tv_from)).setText(email.getFrom());
        ((TextView) findViewById(R.id.tv_date)).setText(EmailAdapter.formatDate(email.getSentDate()));
        ((TextView) findViewById(R.id.tv_content)).setText(email.getContent());
    }

    /** On a worker: body, read flag (locally, then on the server; a failure is queued), then the list row refresh. */
    void open(MailDetailState state, Email email) {
        MailClient client = MailClient.get();
        long uid = Long.parseLong(email.getMsgUID());
        try {
            // Only an envelope needs a fetch. If the fetch fails, the email is still marked read
            // below.
            if (email.isEnvelope()) store.saveMailDetail(client.getMailDetail(state.getFolder(), uid), state.getFolder(), uid);
        } catch (Exception e) {
            LogUtils.e("EmailDetailActivity", Log.getStackTraceString(e));
        }
        // The local flag is set before the server call, so the email shows as read even when the
        // server call fails and is queued.
        store.setSeenFlag(email, 1);
        try {
            client.flagMessage(state.getFolder(), uid, Flags.Flag.SEEN);
        } catch (Exception e) {
            FailedQueueInfo info = FailedQueueInfo.of(email, FailedOptionType.READ.getType());
            info.setOptParam1(state.getFolder());
            store.addFailed(info);
        }
        // Reread so the second display includes any fetched body. A null result leaves the first
        // display in place.
        final Email stored = store.getEmailByKey(email.getMailID());
        runOnUiThread(() -> {
            if (stored != null) show(stored);
            sendBroadcast(new Intent("action_detail_refrsh_list").setPackage(getPackageName())
                    .putExtra("mailID", email.getMailID()).putExtra("position", state.getPosition()));
        });
    }
}
