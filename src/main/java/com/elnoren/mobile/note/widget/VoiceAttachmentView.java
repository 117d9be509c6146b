/*
 * Shows a voice-note attachment (type 26) with its size and duration, and plays it on tap through
 * the shared VoicePlayer. For a voice with an object id, playVoice plays a local or cached file at
 * once. Otherwise, with a network, it first resolves a missing address through resolveVoiceUrl.
 * playWithNetworkCheck may then ask for mobile-data consent before downloadVoice streams the
 * address and, 5 seconds later, caches the file through DownloadRunnable. A voice without an
 * object id is first looked up on the cloud disk, and CloudVoiceListener handles the reply. Before
 * playing, the view registers as VoicePlayer's listener so the callbacks below swap its icon and
 * playing flag.
 */
package com.elnoren.mobile.note.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.util.VoicePlayer;
import com.elnoren.core.widget.CustomDialog;
import com.elnoren.download.DownloadListener;
import com.elnoren.download.DownloadManager;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.R;
import com.elnoren.mobile.clouddisk.CloudFileInfoTask;
import com.elnoren.mobile.common.ThreadPools;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ViewAttachment;
import com.elnoren.mobile.main.ThemeManager;
import com.elnoren.mobile.note.bean.AttVoice;
import com.elnoren.mobile.note.bean.FileRelation;
import com.elnoren.mobile.note.dao.FileRelationDao;
import com.fanzhou.cache.CacheUtil;
import com.fanzhou.task.RequestTask;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.util.NetworkUtil;
import com.fanzhou.util.StringUtil;
import com.fanzhou.util.ToastUtil;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.Executor;

public class VoiceAttachmentView extends ViewAttachment implements VoicePlayer.PlayListener {
    /**
     * One thread pool shared by all instances for the address requests made in resolveVoiceUrl.
     */
    private static Executor executor = ThreadPools.getExecutor();
    /**
     * The tag DownloadRunnable passes to the downloader; the listener ignores events of other tags.
     */
    static final String voiceFileTag = "voicefile";
    /**
     * Package-private so the helper listeners and save task can show toasts and reach the DAO with
     * it.
     */
    Context context;
    private View containerView;
    private LayoutInflater inflater;
    /**
     * Replaced by each downloadVoice call and read by DownloadRunnable when its delayed run fires.
     */
    DownloadManager downloader;
    private ImageView iconView;
    private TextView titleView;
    private TextView sizeView;
    private TextView progressView;
    /**
     * Set by the PlayListener callbacks below and read by VoiceClickListener to choose between
     * stop and play.
     */
    boolean playing = false;
    /**
     * Holds the most recent cloud lookup started by playVoice.
     */
    private CloudFileInfoTask cloudTask;

    public VoiceAttachmentView(Context context) {
        super(context);
        init(context);
    }

    public VoiceAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public View getRlcontainer() {
        return containerView;
    }

    private void init(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // attachmentView is the inherited field that bindAttachment later shows, hides and wires
        // up.
        this.attachmentView = this.inflater.inflate(R.layout.view_attachment_voice_file, null);
        addView(this.attachmentView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        bindViews(this.attachmentView);
    }

    private void bindViews(View view) {
        this.iconView = view.findViewById(R.id.ivImage);
        this.sizeView = view.findViewById(R.id.tvSize);
        this.titleView = view.findViewById(R.id.tvTitle);
        this.progressView = view.findViewById(R.id.tvProcess);
        // The progress text stays hidden until a download reports its start.
        this.progressView.setVisibility(View.GONE);
        containerView = view.findViewById(R.id.rlcontainer);
    }

    @Override
    public void bindAttachment(Attachment attachment, boolean editable) {
        // Any other input hides the view and clears both handlers, so none left from earlier data
        // stays attached.
        if (attachment == null || attachment.getAttachmentType() != 26 || attachment.getAtt_voice() == null) {
            this.attachmentView.setVisibility(View.GONE);
            this.attachmentView.setOnClickListener(null);
            this.attachmentView.setOnLongClickListener(null);
            return;
        }
        final AttVoice voice = attachment.getAtt_voice();
        this.attachmentView.setVisibility(View.VISIBLE);
        this.iconView.setImageResource(R.drawable.icon_att_record);
        // Show the pause icon when this voice is the one currently playing
        if (!TextUtils.isEmpty(VoicePlayer.playingId) && TextUtils.equals(voice.getObjectId(), VoicePlayer.playingId)) {
            this.iconView.setImageResource(R.drawable.icon_att_record_pause);
        }
        this.sizeView.setText(formatFileSize(voice.getFileLength()));
        this.sizeView.setVisibility(View.VISIBLE);
        this.titleView.setText(formatDuration(voice.getVoiceLength()));
        this.titleView.setVisibility(View.VISIBLE);
        // A tap is always wired; a long press only when editable.
        this.attachmentView.setOnClickListener(new VoiceClickListener(this, voice));
        if (editable) {
            this.attachmentView.setOnLongClickListener(new VoiceLongClickListener(this));
        } else {
            this.attachmentView.setOnLongClickListener(null);
        }
    }

    public String formatDuration(long duration) {
        // Whole seconds are split into minutes and seconds, each followed by its suffix and left
        // out when zero. 125 gives 2 minutes and 5 seconds, 60 gives minutes only, and 0 gives an
        // empty string.
        int second = (int) duration % 60;
        int minute = (int) duration / 60;
        String lengthText = "";
        if (minute > 0) {
            lengthText = minute + "\u5206";
        }
        if (second > 0) {
            lengthText = lengthText + second + "\u79d2";
        }
        return lengthText;
    }

    public void applyTheme() {
        this.containerView.setBackgroundResource(ThemeManager.getDrawableRes(this.context, R.drawable.bg_circle_border_ff0099ff));
        this.titleView.setTextColor(ThemeManager.getColor(this.context, R.color.textcolor_black));
        this.sizeView.setTextColor(ThemeManager.getColor(this.context, R.color.CommentTextColor2));
    }

    public void playVoice(AttVoice voice) {
        String objectId = voice.getObjectId();
        String url = voice.getUrl();
        // A non-empty object id lets the voice be matched to a stored relation; otherwise the flow
        // falls through to the cloud lookup below.
        if (!TextUtils.isEmpty(objectId)) {
            FileRelation fileRelation = findOrCreateRelation(objectId, url);
            File audioFile = getLocalFile(fileRelation);
            // Neither the relation's local path nor the address's cache file exists, so playback
            // needs the network.
            if (audioFile == null || !audioFile.exists()) {
                if (!NetworkUtil.isNetworkConnected(this.context)) {
                    ToastUtil.show(this.context, "网络已断开");
                    return;
                } else if (StringUtil.isEmpty(fileRelation.getUrl())) {
                    // No address yet: fetch and store one, after which VoiceUrlCheckCallback
                    // resumes with playWithNetworkCheck.
                    resolveVoiceUrl(fileRelation, new VoiceUrlCheckCallback(this, voice, fileRelation));
                    return;
                } else {
                    playWithNetworkCheck(voice, fileRelation);
                    return;
                }
            }
            // A file already on disk plays without any network check.
            VoicePlayer.setPlayListener(this);
            VoicePlayer.playFile(this.context, audioFile, objectId);
            return;
        }
        // No local object id: ask the cloud disk for the file's address first
        String objectId2 = voice.getObjectId2();
        this.cloudTask = new CloudFileInfoTask(objectId2);
        this.cloudTask.setCallback(new CloudVoiceListener(this, objectId2, voice));
        this.cloudTask.execute();
    }

    void playWithNetworkCheck(AttVoice voice, FileRelation fileRelation) {
        // Downloads straight away off mobile data or when the file is under 1024 bytes; otherwise
        // it asks first.
        if (!NetworkUtil.isMobileNetwork(this.context) || voice.getFileLength() < 1024) {
            downloadVoice(fileRelation);
            return;
        }
        showMobileDataDialog(fileRelation);
    }

    /**
     * Cancel only closes the dialog; OK runs downloadVoice through RetryDownloadClickListener.
     */
    private void showMobileDataDialog(FileRelation fileRelation) {
        CustomDialog dialog = new CustomDialog(this.context);
        dialog.setMessage("当前为2G/3G/4G网络,\n是否仍要播放录音?");
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.setPositiveButton(R.string.ok, new RetryDownloadClickListener(this, fileRelation));
        dialog.show();
    }

    public void downloadVoice(FileRelation fileRelation) {
        VoicePlayer.setPlayListener(this);
        // Streams from the address at once, with the crc as playing id. A relation built by
        // findOrCreateRelation for an object id has that id as crc, which is what bindAttachment
        // compares.
        VoicePlayer.playUrl(this.context, fileRelation.getUrl(), fileRelation.getCrc());
        // A new manager on every call, so the delayed runnable uses this one unless another
        // downloadVoice replaces it within the 5 seconds.
        this.downloader = new DownloadManager(this.context.getApplicationContext());
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one. After 5000 ms the file is queued to the cache path that getLocalFile checks.
        new Handler().postDelayed(new DownloadRunnable(this, fileRelation), 5000);
    }

    // Fetches the playable address for the relation's crc and stores it
    void resolveVoiceUrl(FileRelation fileRelation, TaskCallback callback) {
        String requestUrl = ApiUrls.getFileUrl(fileRelation.getCrc());
        // VoiceFileSaveTask saves the returned address before passing the result on to callback.
        new RequestTask<>(getContext(), requestUrl, String.class, new VoiceFileSaveTask(this, fileRelation, callback)).executeOnExecutor(executor);
    }

    FileRelation findOrCreateRelation(String objectId, String url) {
        FileRelation fileRelation;
        // No object id: a throwaway relation with a random crc that is never looked up.
        if (StringUtil.isEmpty(objectId)) {
            fileRelation = new FileRelation();
            fileRelation.setUrl(url);
            fileRelation.setCrc(UUID.randomUUID().toString());
        } else {
            FileRelationDao dao = FileRelationDao.getInstance(this.context);
            fileRelation = dao.getByObjectId(objectId);
            // Unknown object id: the new relation reuses the id as its crc and is not saved here;
            // VoiceFileSaveTask saves it once an address is fetched.
            if (fileRelation == null) {
                fileRelation = new FileRelation();
                fileRelation.setUrl(url);
                fileRelation.setObjectId(objectId);
                fileRelation.setCrc(objectId);
            }
        }
        return fileRelation;
    }

    final File getLocalFile(FileRelation fileRelation) {
        // The stored local path wins over the address's cache file; null means neither exists or
        // the relation is null.
        if (fileRelation != null) {
            String localPath = fileRelation.getLocalPath();
            if (!StringUtil.isEmpty(localPath)) {
                File file = new File(localPath);
                if (file.exists()) {
                    return file;
                }
            }
            if (!StringUtil.isEmpty(fileRelation.getUrl())) {
                File cachedFile = new File(CacheUtil.getCachePath(fileRelation.getUrl()));
                if (cachedFile.exists()) {
                    return cachedFile;
                }
            }
        }
        return null;
    }

    // Formats a byte count as B, KB or MB with one decimal digit
    protected String formatFileSize(long fileSize) {
        // Values truncate to one decimal: 500 gives 500B, 1536 gives 1.5KB (1536/1024 = 1,
        // 512*10/1024 = 5), and 3145728 gives 3.0MB.
        long tempSize = fileSize / 1024;
        if (tempSize <= 0) {
            return fileSize + "B";
        }
        if (tempSize / 1024 <= 0) {
            return (fileSize / 1024) + "." + (fileSize % 1024 * 10 / 1024) + "KB";
        }
        return (fileSize / 1048576) + "." + (fileSize % 1048576 * 10 / 1048576) + "MB";
    }

    @Override
    public void onPlayStarted() {
        this.playing = true;
        this.iconView.setImageResource(R.drawable.icon_att_record_pause);
    }

    @Override
    public void onPlayStopped() {
        this.playing = false;
        this.iconView.setImageResource(R.drawable.icon_att_record);
    }

    @Override
    public void onPlayCompleted() {
        this.playing = false;
        this.iconView.setImageResource(R.drawable.icon_att_record);
    }

    /**
     * Download listener that DownloadRunnable makes for one target file; each handler that acts
     * first checks the tag against voiceFileTag.
     */
    class VoiceDownloadListener implements DownloadListener {
        File file;

        public VoiceDownloadListener(File file) {
            this.file = file;
        }

        @Override
        public void onError(String tag, Throwable throwable) {
            if (tag.equals(voiceFileTag)) {
                progressView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onProgress(String tag, long curLen, long noReadLen, long totalLen) {
        }

        @Override
        public boolean onProgressUpdate(String tag, Context cxt, long curLen, long totalLen) {
            return false;
        }

        @Override
        public void onStart(String tag) {
            if (tag.equals(voiceFileTag)) {
                // Shows a connectivity toast when the network checks fail, then shows the
                // downloading text in every case.
                if (!(NetworkUtil.isNetworkConnected(context) || NetworkUtil.isWifiConnected(context) || (NetworkUtil.isWifiConnected(context) && NetworkUtil.isNetworkConnected(context)))) {
                    if (!NetworkUtil.isWifiConnected(context)) {
                        ToastUtil.show(context, "WiFi连接失败");
                    } else if (!NetworkUtil.isNetworkConnected(context)) {
                        ToastUtil.show(context, "移动数据无法连接");
                    } else {
                        ToastUtil.show(context, "网络连接异常");
                    }
                }
                progressView.setText("正在下载...");
                progressView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onCancel(String tag) {
            if (tag.equals(voiceFileTag)) {
                progressView.setVisibility(View.GONE);
                // A cancelled download removes its partial file, so the cache path is not taken
                // for a finished file later.
                if (this.file.exists()) {
                    this.file.delete();
                }
            }
        }

        @Override
        public void onComplete(String tag) {
            if (tag.equals(voiceFileTag)) {
                progressView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPause(String tag) {
        }

        @Override
        public void onRelease() {
        }
    }
}
