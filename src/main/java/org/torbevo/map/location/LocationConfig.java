package org.torbevo.map.location;

/**
 * How LocCenter asks the location device for fixes.
 */
public class LocationConfig {
    /** Milliseconds between fixes. */
    public long interval = 2000;
    /** Ask for the address (reverse geocoding) with each fix. */
    public boolean needAddress = true;
}
