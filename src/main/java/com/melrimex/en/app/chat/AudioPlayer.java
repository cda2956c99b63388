/*
 * Plays one audio clip at a time through a single static MediaPlayer shared across the process.
 * Each play call names the view that owns it, and pause, resume and the state queries act only for
 * that owner, as checked by isMe. Playback starts once async preparation finishes. The owner's
 * Callback hears prepare, pause, resume and one end event (finish or error); completion, error and
 * release then clear the callback.
 */
package com.melrimex.en.app.chat;

import android.media.AudioManager;
import android.media.MediaPlayer;

public class AudioPlayer {

    private static boolean isPlaying = false;
    private static Callback callback;
    private static MediaPlayer mediaPlayer;
    private static String currentViewId;
    private static boolean isPause = false;
    private static double duration = 0;

    /**
     * Starting a new clip first releases the old player, which sends onPlayFinish to the previous
     * owner before the new owner and callback are stored.
     */
    public static void play(final String viewId, String path, final Callback playListener) {
        if (mediaPlayer != null) {
            release();
        }

        mediaPlayer = new MediaPlayer();
        currentViewId = viewId;
        callback = playListener;

        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    // Duration comes from the prepared player in milliseconds. It survives release
                    // and only changes when the next clip is prepared.
                    duration = player.getDuration();
                    player.start();
                    if (callback != null) {
                        callback.onPrepared();
                    }
                    isPlaying = true;
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (callback != null) {
                        callback.onPlayFinish();
                    }
                    // The player is not released on completion. It stays allocated until the next
                    // play or release call, while the flags report it as idle.
                    callback = null;
                    isPlaying = false;
                    isPause = false;
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer player, int i, int i1) {
                    mediaPlayer.reset();
                    if (callback != null) {
                        callback.onError();
                    }
                    callback = null;
                    isPlaying = false;
                    isPause = false;
                    // The callback is already cleared, so onError is the only end event the owner
                    // receives.
                    return false;
                }
            });

            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (callback != null) {
                callback.onError();
            }
            callback = null;
            isPlaying = false;
            isPause = false;
        }
    }

    public static double getDuration() {
        return duration;
    }

    public static void pause(String viewId) {
        if (mediaPlayer == null) {
            return;
        }
        if (!isMe(viewId)) {
            return;
        }
        // A second pause does nothing. So does pausing a player that is not yet playing, such as
        // one still preparing.
        if (isPause) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPause = true;
            isPlaying = false;
            callback.onPause();
        }
    }

    public static void resume(String viewId) {
        if (mediaPlayer == null) {
            return;
        }
        if (!isMe(viewId)) {
            return;
        }
        // Only a clip paused through pause can be resumed.
        if (!isPause) {
            return;
        }
        mediaPlayer.start();
        isPause = false;
        isPlaying = true;
        callback.onResume();
    }

    public static boolean isPlaying(String viewId) {
        return isMe(viewId) && isPlaying;
    }

    public static boolean isPause(String viewId) {
        return isMe(viewId) && isPause;
    }

    public static boolean isMe(String viewId) {
        // A null id matches only when the owner id is also null, for example after play(null,
        // ...). Otherwise the two ids must be equal.
        if (viewId == null) {
            return currentViewId == null;
        } else {
            return currentViewId != null && currentViewId.equals(viewId);
        }
    }

    public static void release() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
                isPlaying = false;
                isPause = false;
                if (callback != null) {
                    callback.onPlayFinish();
                }
                callback = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public interface Callback {
        public void onPrepared();

        public void onPlayFinish();

        public void onError();

        public void onPause();

        public void onResume();
    }
}
