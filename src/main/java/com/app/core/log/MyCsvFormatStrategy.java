/*
 * Turns each log call into one CSV line of millis, formatted time, level name, tag and message.
 * Line breaks in the message are replaced, so a record never spans lines. log only formats the
 * line and posts it to a WriteHandler running on its own HandlerThread, created by Builder.build.
 * File writes therefore leave the caller's thread and run one at a time in posting order. The
 * handler appends each line to the highest-numbered logs_N.csv, moving on to N+1 once that file
 * has reached MyLogConstant.MAX_BYTES.
 */
package com.app.core.log;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.github.dralarel.support.AppSupport;
import com.orhanobut.logger.FormatStrategy;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats each log call as one CSV line (millis, date, level, tag, message) and appends it, on a
 * background thread, to logs_N.csv in the app's "logger" folder. A file is continued until it
 * reaches MyLogConstant.MAX_BYTES, then the next number is used. Lines logged before the app
 * context exists (AppSupport.app) are dropped.
 */
public class MyCsvFormatStrategy implements FormatStrategy {

    private static final String NEW_LINE_REPLACEMENT = " <br> ";
    private static final String SEPARATOR = ",";
    /**
     * Indexed by Android log priority, 2 (VERBOSE) to 7 (ASSERT); indexes 0 and 1 are never read,
     * because log maps priorities below 2 to UNKNOWN.
     */
    private static final String[] LEVELS = {"", "", "VERBOSE", "DEBUG", "INFO", "WARN", "ERROR", "ASSERT"};

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.US);
    /**
     * Handler bound to the writer thread's looper; each posted message carries one finished line.
     */
    private final Handler handler;

    private MyCsvFormatStrategy(Handler handler) {
        this.handler = handler;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void log(int priority, String tag, String message) {
        long now = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        sb.append(now).append(SEPARATOR);
        // SimpleDateFormat is not thread-safe, and log may be called from several threads at once.
        synchronized (dateFormat) {
            sb.append(dateFormat.format(new Date(now))).append(SEPARATOR);
        }
        sb.append(priority >= 2 && priority < LEVELS.length ? LEVELS[priority] : "UNKNOWN").append(SEPARATOR);
        sb.append(tag == null ? "" : tag).append(SEPARATOR);
        String msg = message == null ? "" : message;
        // "\r\n" is replaced first, so a Windows line break becomes one marker rather than two.
        sb.append(msg.replace("\r\n", NEW_LINE_REPLACEMENT).replace("\n", NEW_LINE_REPLACEMENT)).append("\n");
        handler.sendMessage(handler.obtainMessage(0, sb.toString()));
    }

    public static final class Builder {
        private Builder() {
        }

        public MyCsvFormatStrategy build() {
            HandlerThread thread = new HandlerThread("AndroidFileLogger");
            // The thread is started here and nothing here quits it, so each built strategy keeps
            // its own writer thread.
            thread.start();
            return new MyCsvFormatStrategy(new WriteHandler(thread.getLooper()));
        }
    }

    private static class WriteHandler extends Handler {
        WriteHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Application app = AppSupport.app;
            // Without an app context there is no folder to write to, so the line is dropped.
            if (app == null) return;
            File dir = app.getExternalFilesDir("logger");
            // getExternalFilesDir returns null when shared storage is unavailable; the private
            // files folder is used instead.
            if (dir == null) dir = new File(app.getFilesDir(), "logger");
            if (!dir.exists() && !dir.mkdirs()) return;
            FileWriter writer = null;
            try {
                writer = new FileWriter(logFile(dir), true);
                writer.append((String) msg.obj);
                writer.flush();
            } catch (IOException e) {
                // logging must never break the app
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        /**
         * Walks logs_0, logs_1, and so on up to the first number with no file: file ends as the
         * last existing one and next as that missing one. With logs_0 and logs_1 present and
         * logs_1 at the limit, logs_2 is returned. With no files, both are logs_0.
         */
        private File logFile(File dir) {
            int n = 0;
            File file = new File(dir, "logs_0.csv");
            File next = file;
            while (next.exists()) {
                file = next;
                n++;
                next = new File(dir, "logs_" + n + ".csv");
            }
            return file.length() >= MyLogConstant.MAX_BYTES ? next : file;
        }
    }
}
