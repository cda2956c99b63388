package org.torbevo.http.utils;

import android.util.Log;

/** The HTTP library's own log, tag "AyoHttp". */
class LogInner {
    static void debug(String msg) {
        Log.d("AyoHttp", msg);
    }
}
