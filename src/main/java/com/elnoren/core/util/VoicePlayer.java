package com.elnoren.core.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Plays one voice at a time through a MediaPlayer. The current listener hears of start, stop and
 * completion on the thread that started the play (the main thread).
 */
public class VoicePlayer {

    public interface PlayListener {
        void onPlayStarted();

        void onPlayStopped();

        void onPlayCompleted();
    }

    private static final String TAG = "VoicePlayer";
    /** The id of the voice now playing, or null. */
    public static String playingId;
    private static MediaPlayer player;
    private static PlayListener playListener;

    /** A new listener takes over; the one it replaces hears that its voice stopped. */
    public static void setPlayListener(PlayListener listener) {
        if (player != null && playListener != null && playListener != listener) {
            playListener.onPlayStopped();
        }
        playListener = listener;
    }

    public static void playFile(Context context, File file, String id) {
        play(file.getAbsolutePath(), id);
    }

    /** Streams the url. */
    public static void playUrl(Context context, String url, String id) {
        play(url, id);
    }

    private static void play(String source, final String id) {
        stop();
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            mp.start();
            playingId = id;
            if (playListener != null) {
                playListener.onPlayStarted();
            }
        });
        player.setOnCompletionListener(mp -> {
            release();
            if (playListener != null) {
                playListener.onPlayCompleted();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            stop();
            return true;
        });
        try {
            player.setDataSource(source);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "can't play " + source, e);
            stop();
        }
    }

    public static void stop() {
        if (player != null) {
            release();
            if (playListener != null) {
                playListener.onPlayStopped();
            }
        }
    }

    private static void release() {
        player.release();
        player = null;
        playingId = null;
    }
}
