// Stand-in for AMap's location SDK: told the fences a GeoFenceClient made (one per place found).
package com.amap.api.fence;

import java.util.List;

public interface GeoFenceListener {
    void onGeoFenceCreateFinished(List<GeoFence> fences, int errorCode, String customId);
}
