// Stand-in for AMap's location SDK: its round place search. The places come from the setting `standin.location`
// ("lat,lng,address,city,adCode"): the address is one place, at the searched centre, found when the keyword is
// empty or part of it. No setting: the search fails as with no connection (error 4). Told on the main thread.
package com.amap.api.fence;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.List;

public class GeoFenceClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private GeoFenceListener listener;

    public GeoFenceClient(Context context) {
    }

    public void setGeoFenceListener(GeoFenceListener listener) {
        this.listener = listener;
    }

    public void addGeoFence(String keyword, String poiType, DPoint centre, float radius, int size, final String customId) {
        String[] s = System.getProperty("standin.location", "").split(",");
        final List<GeoFence> fences = new ArrayList<>();
        final int code = s.length < 5 ? GeoFence.ERROR_CODE_FAILURE_CONNECTION : GeoFence.ADDGEOFENCE_SUCCESS;
        if (code == GeoFence.ADDGEOFENCE_SUCCESS && size > 0 && (keyword == null || s[2].contains(keyword))) {
            String address = s[2].trim();
            fences.add(new GeoFence(new PoiItem(centre.getLatitude(), centre.getLongitude(), address, address, s[3].trim())));
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGeoFenceCreateFinished(code == 0 ? fences : null, code, customId);
            }
        });
    }

    public void removeGeoFence() {
    }
}
