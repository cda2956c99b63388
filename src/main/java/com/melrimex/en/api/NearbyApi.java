/*
 * Requests for the nearby-people feature: fetching one random user, a list, and a search filter.
 * The filter is read with GET and saved with PUT at the same URL. Each call is asynchronous and
 * goes through MyHttpCallback, which parses the envelope into the model or a FailInfo. In these
 * signatures lon comes before lat, the reverse of LiveApi.
 */
package com.melrimex.en.api;

import com.melrimex.en.app.nearby.model.NearbyFilterModel;
import com.melrimex.en.app.nearby.model.NearbyUserModel;
import com.alibaba.fastjson.TypeReference;

import java.util.List;

import org.torbevo.JsonUtils;
import org.torbevo.http.callback.BaseHttpCallback;

public class NearbyApi {

    //获取随机附近人
    public static void getRandomPerson(String areaId, double lon, double lat, boolean position, BaseHttpCallback<NearbyUserModel> cb){
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionGet()
                        .url("https://api.example/user/nearby")
                        .queryString("areaId", areaId)
                        .queryString("lon", ""+lon)
                        .queryString("lat", ""+lat)
                        .queryString("position", position+"")
                        .callback(new MyHttpCallback<>(cb, NearbyUserModel.class, "附近人-随机"))
        );
    }

    public static void getNearbyList(double lon, double lat, boolean position, int pageNum, BaseHttpCallback<List<NearbyUserModel>> cb){
        // refresh is true for any pageNum of 1 or below. For example, 0 and 1 give true and 2
        // gives false. pageNum itself is never sent.
        boolean refresh = pageNum<=1;

        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionGet()
                        .url("https://api.example/user/nearby/list")
                        .queryString("lon", ""+lon)
                        .queryString("lat", ""+lat)
                        .queryString("pageSize", "30")
                        .queryString("refresh", refresh+"")
                        .queryString("position", position+"")
                        .callback(new MyHttpCallback<>(cb, new TypeReference<List<NearbyUserModel>>(){}, "附近人-列表"))
        );
    }

    /**
     * Reads the saved filter, which submitNearbyFilter writes back with PUT to this same URL.
     */
    public static void getNearbyFilter(BaseHttpCallback<NearbyFilterModel> callback){
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionGet()
                        .url("https://api.example/user/info/search")
                        .callback(new MyHttpCallback<>(callback, NearbyFilterModel.class, "附近人-筛选器"))
        );
    }

    /**
     * Serializes the whole filter model as the JSON body. The callback gets the envelope's data or
     * msg text.
     */
    public static void submitNearbyFilter(NearbyFilterModel model, BaseHttpCallback<String> callback){
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionPut()
                        .url("https://api.example/user/info/search")
                        .stringEntity(JsonUtils.toJson(model))
                        .callback(new MyHttpCallback<>(callback, String.class, "附近人-筛选器提交"))
        );
    }
}
