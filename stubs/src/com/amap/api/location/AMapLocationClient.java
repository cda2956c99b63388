// Stand-in for AMap's location SDK: the location device. Once started it reports a fix to its listener on the main
// thread at once and then every interval: the position of the setting `standin.location` (system property
// "lat,lng,address,city,adCode"), or, when the host's LocationManager has a last known GPS location, that one's
// lat/lng with the setting's address fields. No setting: a failed fix (error 6).
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            main.postDelayed(this, Math.max(option.getInterval(), 1000)); // before the listener, which may stop it
            if (listener != null) listener.onLocationChanged(fix());
        }
    };

    public AMapLocationClient(Context context) throws Exception {
        this.context = context.getApplicationContext();
    }

    public static void updatePrivacyShow(Context context, boolean shown, boolean contains) {
    }

    public static void updatePrivacyAgree(Context context, boolean agreed) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        main.removeCallbacks(tick);
        main.post(tick);
    }

    public void stopLocation() {
        main.removeCallbacks(tick);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation fix() {
        String[] s = System.getProperty("standin.location", "").split(",");
        AMapLocation loc = new AMapLocation(LocationManager.GPS_PROVIDER);
        if (s.length < 5) {
            loc.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            loc.setErrorInfo("no position: the setting standin.location is not set");
            return loc;
        }
        Location gps = null;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            gps = lm == null ? null : lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException ignored) {
        }
        loc.setLatitude(gps != null ? gps.getLatitude() : Double.parseDouble(s[0].trim()));
        loc.setLongitude(gps != null ? gps.getLongitude() : Double.parseDouble(s[1].trim()));
        loc.setTime(System.currentTimeMillis());
        if (option.isNeedAddress()) {
            loc.setAddress(s[2].trim());
            loc.setCity(s[3].trim());
            loc.setAdCode(s[4].trim());
        }
        return loc;
    }
}
