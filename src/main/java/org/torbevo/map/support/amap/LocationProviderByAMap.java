package org.torbevo.map.support.amap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.fence.PoiItem;
import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.map.LocModel;
import org.torbevo.map.support.OnPoiSearchCallback;

/**
 * POI search around a point through AMap's location SDK (its round geo-fence search returns the
 * POIs it found). Needs AMap's servers; a failure comes back with ok=false and AMap's error code.
 */
public class LocationProviderByAMap {
    private static final LocationProviderByAMap INSTANCE = new LocationProviderByAMap();
    /** Searched when no keyword is given: the everyday kinds of place. */
    private static final String DEFAULT_POI_TYPES = "商务住宅|餐饮服务|生活服务|购物服务|科教文化服务";
    private static final float RADIUS_METERS = 1000;

    private final Handler main = new Handler(Looper.getMainLooper());

    public static LocationProviderByAMap getDefault() {
        return INSTANCE;
    }

    /** One page of at most pageSize places, delivered on the main thread; page is not used. */
    public void searchPoi(Context context, int page, int pageSize, String keyword, double lat, double lng,
                          final OnPoiSearchCallback callback) {
        final GeoFenceClient client = new GeoFenceClient(context.getApplicationContext());
        client.setGeoFenceListener(new GeoFenceListener() {
            @Override
            public void onGeoFenceCreateFinished(final List<GeoFence> fences, final int errorCode, String customId) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        client.removeGeoFence();
                        deliver(fences, errorCode, callback);
                    }
                });
            }
        });
        boolean noKeyword = keyword == null || keyword.isEmpty();
        client.addGeoFence(noKeyword ? "" : keyword, noKeyword ? DEFAULT_POI_TYPES : "", new DPoint(lat, lng),
                RADIUS_METERS, pageSize, "poi-search");
    }

    private static void deliver(List<GeoFence> fences, int errorCode, OnPoiSearchCallback callback) {
        if (errorCode != GeoFence.ADDGEOFENCE_SUCCESS) {
            callback.onFinish(false, errorCode, null, null);
            return;
        }
        List<LocModel> pois = new ArrayList<>();
        if (fences != null) {
            for (GeoFence f : fences) {
                PoiItem p = f.getPoiItem();
                if (p == null) continue;
                LocModel m = new LocModel();
                m.setLat(p.getLatitude());
                m.setLnt(p.getLongitude());
                m.setTitle(p.getPoiName());
                m.setAddress(p.getAddress());
                m.setCity(p.getCity());
                pois.add(m);
            }
        }
        callback.onFinish(true, 0, pois, null);
    }
}
