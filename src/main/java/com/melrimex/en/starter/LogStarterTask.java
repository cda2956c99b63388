/*
 * Starter step that calls Logs.init and then reports success synchronously to the starter
 * callback.
 */
package com.melrimex.en.starter;

import android.app.Application;

import com.app.core.Logs;

import org.torbevo.AssocArray;
import org.torbevo.starter.StarterCallback;
import org.torbevo.starter.StarterTask;

public class LogStarterTask extends StarterTask {

    public static final LogStarterTask INSTANCE = new LogStarterTask(null);

    public LogStarterTask(AssocArray array) {
        super(array);
    }

    @Override
    protected void doTask(Application app, StarterCallback callback) {
        Logs.init();
        callback.onFinish("", true, null, null);
    }
}
