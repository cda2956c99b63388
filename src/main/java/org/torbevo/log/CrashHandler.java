/*
 * Installs itself through init as the default uncaught-exception handler and keeps the one it
 * replaces. On a crash it builds one report in memory (thread, device, app version, stack trace),
 * logs it, writes it to a timestamped file, and then passes the exception on to the earlier
 * handler.
 */
package org.torbevo.log;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.torbevo.core.Lang;

/**
 * Writes each uncaught exception, with the device and app version, to
 * &lt;external files&gt;/crash/crash-&lt;time&gt;.log, then hands it to the handler that was set before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler instance = new CrashHandler();

    private Context context;
    private Thread.UncaughtExceptionHandler previous;

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        // The application context is kept because this singleton outlives any activity; the given
        // context is used only if there is no application context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Skips a second init, which would otherwise save this handler as previous and make it
        // call itself forever.
        if (current != this) {
            previous = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            pw.println("thread: " + t.getName());
            pw.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", sdk " + Build.VERSION.SDK_INT);
            pw.println("version: " + org.torbevo.core.TheApp.getAppVersionCode());
            e.printStackTrace(pw);
            pw.flush();
            Log.e("crash", sw.toString());
            File dir = context.getExternalFilesDir("crash");
            // getExternalFilesDir returns null when external storage is unavailable; the crash
            // folder under internal files is used then.
            if (dir == null) dir = new File(context.getFilesDir(), "crash");
            // Locale.US keeps the timestamp in ASCII digits whatever the device language.
            String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
            Lang.file_put_content(new File(dir, "crash-" + time + ".log").getAbsolutePath(), sw.toString());
        } catch (Throwable ignored) {
        }
        // With no earlier handler, the exception goes no further than this report.
        if (previous != null) previous.uncaughtException(t, e);
    }
}
