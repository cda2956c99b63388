/*
 * Process-wide holder for the last location passed to tryToRefreshLocation. The nested holder
 * class creates the single instance on the first getDefault call. location stays null until it is
 * first set.
 */
package com.melrimex.en.app.nearby;

import org.torbevo.map.LocModel;

public class NearbyLocManager {

    private LocModel location;

    private NearbyLocManager() {

    }

    public static NearbyLocManager getDefault() {
        return InstanceHolder.instance;
    }

    public LocModel getLocation() {
        return location;
    }


    public void tryToRefreshLocation(LocModel loc) {
        this.location = loc;
    }

    private static final class InstanceHolder {
        private static final NearbyLocManager instance = new NearbyLocManager();
    }
}
