/*
 * Echoes each HTTP log message to Android's error log and appends it, followed by an HTML line
 * break, to a string that getContent returns.
 */
package org.torbevo.http.impl.log;

import android.util.Log;

public class PersistenceLogger implements HttpLoggingInterceptor.Logger {

    private  String content = "";


    @Override
    public void log(String message) {
        Log.e("http", message);
        content = content + message + "<br/>";
    }

    /**
     * 获取当前已记录的日志内容
     */
    public String getContent() {
        return content;
    }
}
