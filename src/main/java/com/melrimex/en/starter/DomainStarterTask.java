/*
 * Starter step whose only work is Urls.init, after which it reports success synchronously.
 */
package com.melrimex.en.starter;

import android.app.Application;

import com.melrimex.en.Urls;

import org.torbevo.AssocArray;
import org.torbevo.starter.StarterCallback;
import org.torbevo.starter.StarterTask;

public class DomainStarterTask extends StarterTask {

    public static final DomainStarterTask INSTANCE = new DomainStarterTask(null);

    public DomainStarterTask(AssocArray array) {
        super(array);
    }

    @Override
    protected void doTask(Application app, StarterCallback callback) {
        Urls.init();

        callback.onFinish("", true, null, null);
    }
}
