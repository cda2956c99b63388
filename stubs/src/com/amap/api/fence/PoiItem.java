// Stand-in for AMap's location SDK: the place a fence was made around.
package com.amap.api.fence;

/**
 * Here GeoFenceClient gives poiName and address the same string, while AMap's search fills them
 * separately.
 */
public class PoiItem {
    private final double latitude;
    private final double longitude;
    private final String poiName;
    private final String address;
    private final String city;

    PoiItem(double latitude, double longitude, String poiName, String address, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.poiName = poiName;
        this.address = address;
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }
}
