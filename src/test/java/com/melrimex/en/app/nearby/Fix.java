package com.melrimex.en.app.nearby;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.melrimex.en.Jobs;
import com.melrimex.host.Host;

import static org.robolectric.Shadows.shadowOf;

/** The phone's location for the nearby tests: its GPS, which the location SDK reads. */
final class Fix {
    private Fix() {}

    /** The person allowed location when the app asked (LauncherUI), and the phone's GPS is at this point. */
    static void gps(Host h, double lat, double lon) {
        shadowOf(h.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(10);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) h.app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
    }

    /** Home on the nearby page at this point, the guide tapped through. */
    static void home(Host h, double lat, double lon) {
        gps(h, lat, lon);
        Jobs.home(h);
    }
}
