package com.melrimex.en.app.chat.session.util;

import android.util.Log;

/**
 * Debug log of the chat input.
 */
public class LogUtil {
    private static final String TAG = "im_session";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
