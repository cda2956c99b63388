/*
 * A single client feeds many listeners. Hosts register one callback each, keyed by the host
 * object. start creates or reuses one AMap client bound to the application context and applies
 * options from the current config. Each result from the client goes through onFix, which stores a
 * good fix in latest and posts a tick to every callback on the main thread. stop pauses updates
 * but keeps the client, so a later start reuses it.
 */
package org.torbevo.map.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.torbevo.map.LocModel;

/**
 * Continuous location through AMap. Every fix or failure is told to all registered callbacks on
 * the main thread; the last good fix stays available through getLatestLocation().
 */
public class LocCenter {
    private static final LocCenter INSTANCE = new LocCenter();

    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * A concurrent map, so hosts can register or unregister from any thread while the main thread
     * iterates; keys are matched by equals.
     */
    private final Map<Object, LocationCallback> callbacks = new ConcurrentHashMap<>();
    private LocationConfig config = new LocationConfig();
    private AMapLocationClient client;
    /**
     * start compares this with the incoming context to tell whether the existing client belongs to
     * the same application.
     */
    private Context app; // the client's
    /**
     * Volatile so readers on any thread see the newest fix written from the location listener.
     */
    private volatile LocModel latest;

    private LocCenter() {
    }

    public static LocCenter getDefault() {
        return INSTANCE;
    }

    public void setConfig(LocationConfig config) {
        this.config = config;
    }

    /** Null until the first good fix. */
    public LocModel getLatestLocation() {
        return latest;
    }

    /** One callback per host; registering the same host again replaces it. */
    public void register(Object host, LocationCallback callback) {
        callbacks.put(host, callback);
    }

    public void unregister(Object host) {
        callbacks.remove(host);
    }

    public synchronized void start(Context context) {
        // A different application context gets its client destroyed and rebuilt against the new
        // context.
        if (client != null && app != context.getApplicationContext()) { // another application (a new test): its own client
            client.onDestroy();
            client = null;
        }
        if (client == null) {
            app = context.getApplicationContext();
            try {
                // The privacy consent calls come before the client is built; the constructor can
                // throw, and that is handled below.
                AMapLocationClient.updatePrivacyShow(app, true, true);
                AMapLocationClient.updatePrivacyAgree(app, true);
                client = new AMapLocationClient(app);
            } catch (Exception e) {
                // On failure the client stays null, so the next start tries to build it again;
                // callbacks receive code -1.
                notifyTick(false, -1, "location client failed: " + e.getMessage());
                return;
            }
            client.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation loc) {
                    onFix(loc);
                }
            });
        }
        // Options are rebuilt on every start, so a config set through setConfig takes effect at
        // the next start. With the defaults this means a fix every 2000 ms, with an address.
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setInterval(config.interval);
        option.setNeedAddress(config.needAddress);
        client.setLocationOption(option);
        client.startLocation();
    }

    public synchronized void stop() {
        // Only pauses updates; the client is kept so start can resume without rebuilding it.
        if (client != null) client.stopLocation();
    }

    private void onFix(AMapLocation loc) {
        // On a null result or a non-zero AMap error code, latest keeps the last good fix; the code
        // is -1 for null, or AMap's own code otherwise.
        if (loc == null) {
            notifyTick(false, -1, "no location");
        } else if (loc.getErrorCode() != 0) {
            notifyTick(false, loc.getErrorCode(), loc.getErrorInfo());
        } else {
            LocModel m = new LocModel();
            m.setLat(loc.getLatitude());
            // Longitude goes into the model's lnt field.
            m.setLnt(loc.getLongitude());
            m.setTitle(loc.getPoiName());
            m.setAddress(loc.getAddress());
            m.setCity(loc.getCity());
            m.setAreaCode(loc.getAdCode());
            latest = m;
            notifyTick(true, 0, "ok");
        }
    }

    private void notifyTick(final boolean ok, final int code, final String msg) {
        // Ticks carry only status, not the fix itself; a callback reads getLatestLocation for the
        // position.
        main.post(new Runnable() {
            @Override
            public void run() {
                // Iterating values of the concurrent map tolerates hosts registering or
                // unregistering during a tick.
                for (LocationCallback c : callbacks.values()) c.onLocationTick(ok, code, msg);
            }
        });
    }
}
