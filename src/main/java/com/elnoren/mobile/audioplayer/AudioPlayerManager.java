/*
 * Keeps one MediaPlayer for the whole app: play either resumes it when asked for the same URL or
 * releases it and prepares a new one asynchronously, starting playback once prepared. Each state
 * change is broadcast with the URL, position and duration, but only after a context has been
 * captured from the current web viewer. release sets the player to null, so later calls behave as
 * if nothing is loaded.
 */
package com.elnoren.mobile.audioplayer;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.elnoren.mobile.subject.audioplayer.PlayStatus;
import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.elnoren.mobile.webapp.ui.WebFragmentRegistry;
import com.elnoren.video.util.VideoLog;

/**
 * The app-wide background audio player that pages start. It plays for the current web viewer (which stops it on
 * back) and broadcasts each change as a PlayStatus under WebAppViewerFragment.AUDIO_PLAY_STATUS_ACTION.
 */
public class AudioPlayerManager {

    private static final AudioPlayerManager INSTANCE = new AudioPlayerManager();
    private MediaPlayer player;
    private String url;
    /**
     * Application context taken from the current viewer; until one has been set, broadcast drops
     * every status.
     */
    private Context context;

    public static AudioPlayerManager getInstance() {
        return INSTANCE;
    }

    public void play(String url) {
        WebAppViewerFragment viewer = WebFragmentRegistry.getInstance().getCurrent();
        if (viewer != null && viewer.getActivity() != null) {
            // The viewer is marked as playing audio before playback starts.
            viewer.setAudioPlaying(true);
            context = viewer.getActivity().getApplicationContext();
        }
        // Same URL with a live player resumes from its current position without loading the source
        // again.
        if (player != null && url.equals(this.url)) {
            player.start();
            broadcast(PlayStatus.PLAYING);
            return;
        }
        // Any other URL drops the old player first, so at most one player exists at a time.
        release();
        this.url = url;
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            mp.start();
            broadcast(PlayStatus.PLAYING);
        });
        player.setOnCompletionListener(mp -> broadcast(PlayStatus.COMPLETED));
        player.setOnErrorListener((mp, what, extra) -> {
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            VideoLog.debug("audio error %d/%d for %s", what, extra, this.url);
            release();
            broadcast(PlayStatus.ERROR);
            return true;
        });
        try {
            player.setDataSource(url);
            // Preparation runs in the background and playback starts in the prepared listener, so
            // LOADING is broadcast before PLAYING.
            player.prepareAsync();
            broadcast(PlayStatus.LOADING);
        } catch (Exception e) {
            VideoLog.debug("audio source %s: %s", url, e);
            release();
            broadcast(PlayStatus.ERROR);
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            broadcast(PlayStatus.PAUSED);
        }
    }

    public void stop() {
        if (player != null) {
            release();
            broadcast(PlayStatus.STOPPED);
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void broadcast(int state) {
        if (context == null) {
            return;
        }
        int position = player == null ? 0 : player.getCurrentPosition();
        // Duration is 0 while loading, because it is not known before preparation, and 0 once the
        // player is released, as after ERROR or STOPPED.
        int duration = player == null || state == PlayStatus.LOADING ? 0 : player.getDuration();
        Intent intent = new Intent(WebAppViewerFragment.AUDIO_PLAY_STATUS_ACTION);
        intent.putExtra("status", new PlayStatus(url, state, position, duration));
        context.sendBroadcast(intent);
    }
}
