/*
 * Starter step that initialises Fresco through Flesco with the application as its only input, then
 * reports success synchronously.
 */
package com.melrimex.en.starter;

import android.app.Application;

import org.torbevo.AssocArray;
import org.torbevo.fresco.Flesco;
import org.torbevo.starter.StarterCallback;
import org.torbevo.starter.StarterTask;

public class ImageLoaderStarterTask extends StarterTask {

    public static final ImageLoaderStarterTask INSTANCE = new ImageLoaderStarterTask(null);

    public ImageLoaderStarterTask(AssocArray array) {
        super(array);
    }

    @Override
    protected void doTask(Application app, StarterCallback callback) {
        Flesco.initFresco(app);
        callback.onFinish("", true, null, null);
    }
}
