/*
 * Eagerly created single instance reached through getDefault, holding a location client and its
 * option for the map location service.
 */
package org.torbevo.map.support.amap;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

public class AMapManager {

    private static final AMapManager INSTANCE = new AMapManager();
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption = null;

    public static AMapManager getDefault(){
        return INSTANCE;
    }

    public void init(){

    }

}
