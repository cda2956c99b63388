package org.torbevo.social;

import android.util.Log;

/**
 * Log lines of the social library.
 */
public class SocialLogger {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
