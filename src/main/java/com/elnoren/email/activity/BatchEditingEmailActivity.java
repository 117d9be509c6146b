/*
 * Shows one folder's stored emails in a selectable list and runs the initial load, the batch
 * operations and the next-page loads on one single-thread executor. Two main-thread handlers take
 * the results. listHandler reloads the list after a save and applies a loaded page.
 * operationHandler applies read, star and delete results to the store and to the shared emailList,
 * then broadcasts a refresh. Failed operations go to the store's failed queue instead.
 */
package com.elnoren.email.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.elnoren.email.R;
import com.elnoren.email.adapter.EmailAdapter;
import com.elnoren.email.bean.Email;
import com.elnoren.email.bean.FailedQueueInfo;
import com.elnoren.email.constant.AppConstants;
import com.elnoren.email.db.EmailStore;
import com.elnoren.email.service.MailClient;
import com.elnoren.email.utils.EmailPrefs;
import com.elnoren.email.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.mail.MessagingException;

/**
 * Selects emails of one folder (extra "folderName") and marks them read, stars or deletes them in one server call
 * each; failures are queued for the email list's next sync. Changes are broadcast to the list.
 */
public class BatchEditingEmailActivity extends Activity implements View.OnClickListener, AbsListView.OnScrollListener {
    String folderName;
    List<String> folder;
    EmailPrefs prefs;
    MailClient mailService;
    EmailStore emailDao;
    EmailAdapter adapter;
    final List<Email> emailList = new ArrayList<>();
    List<Email> nextPageEmails = new ArrayList<>();
    final List<Email> pageList = new ArrayList<>();
    /**
     * MSG_PAGE_LOADED copies pageIndex into loadedPages, and syncEmails passes loadedPages to
     * queryEmails.
     */
    int pageIndex = 1;
    int loadedPages = 1;
    /**
     * The first visible row, recorded before each reload of the list.
     */
    int selectionPosition;
    boolean hasMore = true;
    /**
     * Starts true, so scrolling cannot request a page before the first load ends. dismissLoading,
     * showNoMoreData and MSG_PAGE_LOADED clear it.
     */
    boolean loading = true;
    ListView listView;
    View loadingView;
    /**
     * A single thread, so tasks submitted here run one at a time in submission order.
     */
    final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Both handlers run on the main looper, so their callbacks may touch views and the adapter.
     * Their callbacks return true, which marks each message as handled.
     */
    final Handler operationHandler = new Handler(Looper.getMainLooper(), this::onOperationMessage);
    final Handler listHandler = new Handler(Looper.getMainLooper(), this::onListMessage);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email_activity_batch);
        prefs = new EmailPrefs(this);
        emailDao = EmailStore.get(this);
        mailService = MailClient.get();
        folderName = getIntent().getStringExtra("folderName");
        // Without the extra, the inbox folder name saved in prefs is used.
        if (folderName == null) folderName = prefs.getString("sp_inbox_folder_name");
        setTitle(folderName);
        loadingView = findViewById(R.id.tv_loading);
        listView = findViewById(R.id.lv_emails);
        adapter = new EmailAdapter(this, emailList, true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> adapter.toggle(position));
        listView.setOnScrollListener(this);
        findViewById(R.id.btn_read).setOnClickListener(this);
        findViewById(R.id.btn_star).setOnClickListener(this);
        findViewById(R.id.btn_delete).setOnClickListener(this);
        // The first load goes to the worker, off the main thread.
        worker.execute(new InitEmailListRunnable(this));
    }

    @Override
    protected void onDestroy() {
        // shutdown lets tasks already queued finish but accepts no new ones.
        worker.shutdown();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // With nothing selected, no server call is made.
        if (adapter.getSelectedEmails().isEmpty()) return;
        int id = v.getId();
        // Any id other than read or star is treated as delete.
        worker.execute(id == R.id.btn_read ? new MarkReadRunnable(this)
                : id == R.id.btn_star ? new FlagStarRunnable(this) : new DeleteOrMoveRunnable(this));
    }

    /** The server's folders; fails if this folder is not one of them. */
    List<String> initFolder() throws MessagingException {
        List<String> folders = mailService.listFolders();
        // contains needs an exact, case-sensitive match of the folder name.
        if (!folders.contains(folderName)) throw new MessagingException("no folder " + folderName);
        return folders;
    }

    void loadLocalEmails() {
        // Posted to the UI thread, so a worker can call it.
        runOnUiThread(() -> new EmailListLoadTask(this).start());
    }

    /** Saves the folder's envelopes in place of its rows (MSG_SAVE_DONE reloads the list), then fetches the bodies of the loaded pages. */
    void syncEmails() throws MessagingException {
        List<Email> listed = mailService.fetchEnvelopes(folderName);
        emailDao.removeUnlisted(listed, folderName);
        // Calling run directly keeps the save on this thread, so it finishes before the store is
        // queried for envelopes below.
        new SaveEmailsTask(this, listed).run();
        List<Email> envelopes = new ArrayList<>();
        // Only emails still marked as envelopes need their bodies fetched.
        for (Email email : emailDao.queryEmails(folderName, loadedPages, true)) if (email.isEnvelope()) envelopes.add(email);
        new FetchMailDetailsTask(this, envelopes).run();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads a page only when scrolling stops with the last row visible, no load running and
        // more pages expected. loading is set first so that a second idle event cannot start
        // another load.
        if (scrollState == SCROLL_STATE_IDLE && !loading && hasMore && view.getLastVisiblePosition() >= view.getCount() - 1) {
            loading = true;
            new PageLoadTask(this).start();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    void showNextPage() {
        worker.execute(new LoadNextPageRunnable(this));
    }

    void showNoMoreData() {
        loading = false;
        ToastUtils.show(this, "没有更多邮件了");
    }

    /** Safe from any thread. */
    void showError(String message) {
        runOnUiThread(() -> {
            dismissLoading();
            ToastUtils.show(this, TextUtils.isEmpty(message) ? "加载失败" : message);
        });
    }

    void dismissLoading() {
        loading = false;
        loadingView.setVisibility(View.GONE);
    }

    void refreshSelection(Set<String> selected) {
        adapter.select(selected);
    }

    long[] getSelectedUids() {
        List<Email> selected = adapter.getSelectedEmails();
        long[] uids = new long[selected.size()];
        // UIDs are kept as strings; a non-numeric one throws NumberFormatException here.
        for (int i = 0; i < uids.length; i++) uids[i] = Long.parseLong(selected.get(i).getMsgUID());
        return uids;
    }

    boolean onListMessage(Message msg) {
        if (msg.what == AppConstants.MSG_SAVE_DONE) {
            selectionPosition = listView.getFirstVisiblePosition();
            new EmailListLoadTask(this).start();
        } else if (msg.what == AppConstants.MSG_PAGE_LOADED) {
            // loading is cleared only after the page counts are updated, so the next scroll starts
            // from the new page.
            loadedPages = pageIndex;
            loading = false;
            adapter.notifyDataSetChanged();
        }
        return true;
    }

    /** Success changes the selected emails in the store and tells the email list; failures are queued. */
    boolean onOperationMessage(Message msg) {
        // Read when the message arrives, so the result applies to the current selection, which may
        // differ from the one the worker used if rows were toggled in between.
        List<Email> selected = adapter.getSelectedEmails();
        switch (msg.what) {
            case AppConstants.MSG_DETAIL_LOADED:
                // Reloaded from the store, after any reload still running: that one may hold the envelope.
                selectionPosition = listView.getFirstVisiblePosition();
                new EmailListLoadTask(this).start();
                return true;
            case AppConstants.MSG_READ_RESULT:
            case AppConstants.MSG_STAR_RESULT:
                // An arg1 of 0 means the server call failed, and msg.obj then holds the
                // FailedQueueInfo list.
                if (msg.arg1 == 0) return queueFailed(msg);
                // Only sets the flags; a result here never clears seen or star.
                for (Email email : selected) if (msg.what == AppConstants.MSG_READ_RESULT) email.setSeen(true); else email.setStar(true);
                emailDao.saveEmails(selected, folderName);
                break;
            case AppConstants.MSG_DELETE_SUCCESS:
                for (Email email : selected) emailDao.removeEmail(email.getMailID());
                // selected holds the same objects as emailList, which removeAll relies on because
                // Email keeps Object's identity equals.
                emailList.removeAll(selected);
                break;
            case AppConstants.MSG_OPERATION_FAILED:
                return queueFailed(msg);
        }
        adapter.notifyDataSetChanged();
        // setPackage limits the broadcast to this app.
        sendBroadcast(new Intent("action_batch_refrsh_list").setPackage(getPackageName()));
        return true;
    }

    boolean queueFailed(Message msg) {
        // msg.obj must be a List of FailedQueueInfo; any other element throws ClassCastException.
        for (Object info : (List<?>) msg.obj) emailDao.addFailed((FailedQueueInfo) info);
        ToastUtils.show(this, "操作失败，将在下次同步时重试");
        return true;
    }
}
