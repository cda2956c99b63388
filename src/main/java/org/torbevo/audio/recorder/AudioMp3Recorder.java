/*
 * Records the microphone to a WAV file. startRecord opens a 44.1 kHz mono 16-bit AudioRecord and a
 * file starting with a blank 44-byte header, then a background thread copies samples into the file
 * while a main-thread task reports loudness every 100 ms. release() stops the recorder, waits for
 * that thread to write the real header and close the file, then frees the recorder. The writer
 * thread and the level task share maxAmplitude, the loudest sample since the last report.
 * startRecord calls release first, so one instance runs one recording at a time.
 */
package org.torbevo.audio.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The one microphone recorder of the app: startRecord reads the microphone's samples (AudioRecord)
 * and writes them to the given file as 16-bit mono PCM in a WAV file until release();
 * getAudioFile() keeps naming the last file after release.
 */
public class AudioMp3Recorder {

    private static final int MAX_LEVEL = 7;
    private static final long LEVEL_INTERVAL_MS = 100;
    private static final int SAMPLE_RATE = 44100;
    private static final int HEADER_SIZE = 44;
    /**
     * Created lazily by getInstance under the class lock.
     */
    private static AudioMp3Recorder instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AudioRecord recorder;
    private Thread writer;
    /**
     * Raised by the writer thread and read and reset on the main thread, hence volatile.
     */
    private volatile int maxAmplitude;
    private File audioFile;
    private AudioStateListener listener;

    private final Runnable levelTask = new Runnable() {
        @Override
        public void run() {
            // A null recorder means recording has ended, so the task stops rescheduling itself.
            if (recorder == null) {
                return;
            }
            if (listener != null) {
                int amplitude = maxAmplitude;
                maxAmplitude = 0;
                // Peak maps linearly onto levels 1..7: 0 gives 1, 16384 gives 1 + 6*16384/32767 =
                // 4, and 32767 gives 7; Math.min clamps the 32768 that Math.abs gives for the
                // lowest sample.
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
        // Ends any earlier recording first, so its file gets its header and is closed before a new
        // one starts.
        release();
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        audioFile = file;
        // Size is in bytes and never below SAMPLE_RATE / 5 = 8820, which is 4410 samples or 100 ms
        // of audio.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 5);
        final AudioRecord r = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        final RandomAccessFile out;
        // The inner catch closes the file and the outer one releases the AudioRecord, so a failed
        // start leaves nothing open and recorder stays null.
        try {
            if (r.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IOException("the microphone cannot be opened");
            }
            out = new RandomAccessFile(file, "rw");
            try {
                out.setLength(0);
                out.write(new byte[HEADER_SIZE]); // the WAV header, written once the size is known
                r.startRecording();
            } catch (IOException | RuntimeException e) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
                throw e;
            }
        } catch (IOException | RuntimeException e) {
            r.release();
            throw e;
        }
        // Set only after recording has started; release() treats a non-null recorder as a running
        // recording.
        recorder = r;
        writer = new Thread(new Runnable() {
            @Override
            public void run() {
                write(r, out);
            }
        }, "AudioMp3Recorder");
        writer.start();
        if (listener != null) {
            listener.onPrepared();
        }
        handler.postDelayed(levelTask, LEVEL_INTERVAL_MS);
    }

    /** Writes what the microphone gives until it stops, then the WAV header in front. */
    private void write(AudioRecord r, RandomAccessFile out) {
        // 4410 samples per read, 100 ms; the byte buffer holds two little-endian bytes per sample.
        short[] samples = new short[SAMPLE_RATE / 10];
        ByteBuffer bytes = ByteBuffer.allocate(samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        try {
            int n;
            // The loop ends when read gives no samples, as after release() stops the recorder.
            while ((n = r.read(samples, 0, samples.length)) > 0) {
                bytes.clear();
                for (int i = 0; i < n; i++) {
                    bytes.putShort(samples[i]);
                    maxAmplitude = Math.max(maxAmplitude, Math.abs(samples[i]));
                }
                out.write(bytes.array(), 0, n * 2);
            }
            // Audio byte count after the header; one second of audio gives 88200, and the RIFF
            // size is 36 + 88200.
            int data = (int) out.length() - HEADER_SIZE;
            ByteBuffer header = ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
            // PCM format 1, one channel, 44100 samples per second, byte rate 88200, block align 2
            // and 16 bits per sample.
            header.put("RIFF".getBytes()).putInt(36 + data).put("WAVEfmt ".getBytes()).putInt(16)
                    .putShort((short) 1).putShort((short) 1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2)
                    .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(data);
            out.seek(0);
            out.write(header.array());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Stops and frees the recorder once the file is written; does nothing when not recording. */
    public void release() {
        // The pending level report is removed even when nothing is recording.
        handler.removeCallbacks(levelTask);
        if (recorder == null) {
            return;
        }
        // stop() ends the writer's read loop; join waits until the header is written and the file
        // closed before the recorder is freed.
        recorder.stop();
        try {
            writer.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag that join cleared.
            Thread.currentThread().interrupt();
        }
        recorder.release();
        recorder = null;
    }
}
