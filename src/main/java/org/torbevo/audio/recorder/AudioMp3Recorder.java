package org.torbevo.audio.recorder;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

/**
 * The one microphone recorder of the app: startRecord writes AAC audio (MPEG-4 container) to the
 * given file until release(); getAudioFile() keeps naming the last file after release.
 */
public class AudioMp3Recorder {

    private static final int MAX_LEVEL = 7;
    private static final long LEVEL_INTERVAL_MS = 100;
    private static AudioMp3Recorder instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private File audioFile;
    private AudioStateListener listener;

    private final Runnable levelTask = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) {
                return;
            }
            if (listener != null) {
                int amplitude = 0;
                try {
                    amplitude = recorder.getMaxAmplitude();
                } catch (RuntimeException ignored) {
                }
                listener.onLevelChange(1 + (MAX_LEVEL - 1) * Math.min(amplitude, 32767) / 32767);
            }
            handler.postDelayed(this, LEVEL_INTERVAL_MS);
        }
    };

    private AudioMp3Recorder() {
    }

    public static synchronized AudioMp3Recorder getInstance() {
        if (instance == null) {
            instance = new AudioMp3Recorder();
        }
        return instance;
    }

    public void setOnAudioStateListener(AudioStateListener listener) {
        this.listener = listener;
    }

    public File getAudioFile() {
        return audioFile;
    }

    /** Starts recording into file (its folder is created); an earlier recording is ended first. */
    public void startRecord(File file) throws IOException {
        release();
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        audioFile = file;
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            r.setAudioSamplingRate(44100);
            r.setAudioEncodingBitRate(96000);
            r.setOutputFile(file.getAbsolutePath());
            r.prepare();
            r.start();
        } catch (IOException | RuntimeException e) {
            r.release();
            throw e;
        }
        recorder = r;
        if (listener != null) {
            listener.onPrepared();
        }
        handler.postDelayed(levelTask, LEVEL_INTERVAL_MS);
    }

    /** Stops and frees the recorder; does nothing when not recording. */
    public void release() {
        handler.removeCallbacks(levelTask);
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException ignored) {
            // stop() throws when nothing was captured yet; the file is then empty
        }
        recorder.release();
        recorder = null;
    }
}
