/*
 * Starter step that gives LocCenter a newly built LocationConfig with its default values. No
 * fields are set before it is handed over, and success is reported at once.
 */
package com.melrimex.en.starter;

import android.app.Application;

import org.torbevo.AssocArray;
import org.torbevo.map.location.LocCenter;
import org.torbevo.map.location.LocationConfig;
import org.torbevo.starter.StarterCallback;
import org.torbevo.starter.StarterTask;

public class LocationStarterTask extends StarterTask {

    public static final LocationStarterTask INSTANCE = new LocationStarterTask(null);

    public LocationStarterTask(AssocArray array) {
        super(array);
    }

    @Override
    protected void doTask(Application app, StarterCallback callback) {
        LocationConfig config = new LocationConfig();
        LocCenter.getDefault().setConfig(config);
        callback.onFinish("", true, null, null);
    }
}
