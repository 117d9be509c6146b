/*
 * Handles the reply of the cloud-disk lookup that VoiceAttachmentView.playVoice starts for a voice
 * with no object id, and turns the JSON into playback. A "success" status with a non-empty "http"
 * address follows the same steps as playVoice. It finds or builds a FileRelation and plays a local
 * or cached file if one exists; otherwise it resolves the address or downloads the audio. The
 * statuses "converting" and "waiting", and every other outcome, only show a toast.
 */
package com.elnoren.mobile.note.widget;

import android.text.TextUtils;

import com.elnoren.core.util.VoicePlayer;
import com.elnoren.mobile.clouddisk.CloudFileInfoTask;
import com.elnoren.mobile.note.bean.AttVoice;
import com.elnoren.mobile.note.bean.FileRelation;
import com.fanzhou.util.NetworkUtil;
import com.fanzhou.util.StringUtil;
import com.fanzhou.util.ToastUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class CloudVoiceListener implements CloudFileInfoTask.Callback {

    final VoiceAttachmentView host;
    /**
     * Id passed to the lookup task; it also keys the relation and is the id handed to VoicePlayer
     * for a file already on disk.
     */
    final String objId;
    final AttVoice att;

    CloudVoiceListener(VoiceAttachmentView voiceAttachmentView, String objectId, AttVoice attVoice) {
        this.host = voiceAttachmentView;
        this.objId = objectId;
        this.att = attVoice;
    }

    @Override
    public void onProgress(int currentSize, int totalSize) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(String result) {
        // A null or empty reply is ignored without any toast.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject json = new JSONObject(result);
                // optString yields an empty string when the key is missing, so the equals call
                // below never sees null.
                String status = json.optString("status");
                if (status.equals("success")) {
                    String url = json.optString("http", "");
                    if (!TextUtils.isEmpty(url)) {
                        FileRelation fileRelation = this.host.findOrCreateRelation(this.objId, url);
                        File audioFile = this.host.getLocalFile(fileRelation);
                        if (audioFile == null || !audioFile.exists()) {
                            if (!NetworkUtil.isNetworkConnected(this.host.context)) {
                                ToastUtil.show(this.host.context, "网络已断开");
                                return;
                            } else if (StringUtil.isEmpty(fileRelation.getUrl())) {
                                // The relation has no address yet: resolveVoiceUrl fetches and
                                // stores one, and VoiceDownloadCallback goes on with
                                // playWithNetworkCheck only when that request reports result 1.
                                this.host.resolveVoiceUrl(fileRelation, new VoiceDownloadCallback(this, fileRelation));
                                return;
                            } else {
                                this.host.playWithNetworkCheck(this.att, fileRelation);
                                return;
                            }
                        }
                        // The host is set as listener before playing so it gets the start and stop
                        // callbacks that swap its icon.
                        VoicePlayer.setPlayListener(this.host);
                        VoicePlayer.playFile(this.host.context, audioFile, this.objId);
                        return;
                    }
                    ToastUtil.show(this.host.context, "音频播放地址错误!");
                    return;
                } else if (StringUtil.isEqual("converting", status) || StringUtil.isEqual("waiting", status)) {
                    ToastUtil.show(this.host.context, "音频处理中…");
                    return;
                } else {
                    ToastUtil.show(this.host.context, "音频播放地址错误!");
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed JSON gets the same toast as an unknown status.
                ToastUtil.show(this.host.context, "音频播放地址错误!");
                return;
            }
        }
    }
}
