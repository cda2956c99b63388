// Stand-in for AMap's location SDK: the listener the client reports each fix to, on the main thread.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
