/*
 * Callback that receives the success flag, a code and found places from a place search.
 */
package org.torbevo.map.support;

import java.util.List;

import org.torbevo.map.LocModel;

//poi检索结果回调接口
public interface OnPoiSearchCallback {
    void onFinish(boolean ok, int code, List<LocModel> pois, Object obj);
}
