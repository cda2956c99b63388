package org.torbevo.map.location;

//拦截位置定位操作
public interface LocationCallback {

    //定位的事件回调
    void onLocationTick(boolean ok, int code, String msg);

}
