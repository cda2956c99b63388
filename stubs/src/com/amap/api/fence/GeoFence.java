// Stand-in for AMap's location SDK: a fence made around a place found by GeoFenceClient's search.
package com.amap.api.fence;

public class GeoFence {
    public static final int ADDGEOFENCE_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_CONNECTION = 4;

    private final PoiItem poiItem;

    GeoFence(PoiItem poiItem) {
        this.poiItem = poiItem;
    }

    public PoiItem getPoiItem() {
        return poiItem;
    }
}
