/*
 * Client calls for a shared-space feature. getLoverList fetches the list of spaces. The other
 * calls are scoped by a spaceId, or by an item id in the path. They cover marks (titled, dated
 * entries with a location), photo posts, clocks and visitor records. Every method sends one
 * asynchronous Httper request and routes the reply through MyHttpCallback, which logs it under the
 * given label and turns the envelope into the typed model or a FailInfo. Each getXxxList call
 * taking a spaceId and pageNum pages 30 at a time. Create calls send a JSON body, delete calls put
 * the id in the URL path, and both declare String results, so their callbacks receive the server's
 * data or message text.
 */
package com.melrimex.en.api;

import com.melrimex.en.model.AnnuModel;
import com.melrimex.en.model.LoverAlarmModel;
import com.melrimex.en.model.LoverModel;
import com.melrimex.en.model.LoverPhotoSetModel;
import com.melrimex.en.model.LoverSnsModel;
import com.melrimex.en.model.LoverVisitModel;
import com.alibaba.fastjson.TypeReference;

import java.util.List;

import org.torbevo.AssocArray;
import org.torbevo.JsonUtils;
import org.torbevo.http.callback.BaseHttpCallback;

public class LoverApi {

    /**
     * Sends no parameters and no paging, so the whole list comes back in one reply.
     */
    public static void getLoverList(BaseHttpCallback<List<LoverModel>> callback){
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionGet()
                        .url("https://api.example/post/close/space/list")
                        .callback(new MyHttpCallback<>(callback, new TypeReference<List<LoverModel>>(){}, "亲密空间--爱人列表"))
        );
    }

    /**
     * pageNum goes out as given, next to a fixed pageSize of 30. The same /post/close/mark URL
     * also takes the POST in createAnnu.
     */
    public static void getAnnuList(String spaceId, int pageNum, BaseHttpCallback<List<AnnuModel>> callback){
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionGet()
                        .url("https://api.example/post/close/mark")
                        .queryString("spaceId", spaceId)
                        .queryString("pageSize", "30")
                        .queryString("pageNum", pageNum+"")
                        .callback(new MyHttpCallback<>(callback, new TypeReference<List<AnnuModel>>(){}, "亲密空间-纪念日-列表"))
        );
    }

    /**
     * markTime, lat and lon go into the JSON body with the text fields. The location string is
     * stored under the key "location", not "loc".
     */
    public static void createAnnu(String spaceId, String title, String content, long markTime, double lat, double lon, String loc, BaseHttpCallback<String> callback){
        AssocArray array = AssocArray.array()
                .add("spaceId", spaceId)
                .add("title", title)
                .add("content", content)
                .add("markTime", markTime)
                .add("lat", lat)
                .add("lon", lon)
                .add("location", loc);

        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionPost()
                        .url("https://api.example/post/close/mark")
                        .stringEntity(JsonUtils.toJson(array))
                        .callback(new MyHttpCallback<>(callback, String.class, "亲密空间-纪念日-创建"))
        );
    }

    /**
     * The callback is built without a label, so MyHttpCallback writes this call's log to its
     * shared default file instead of a named one.
     */
    public static void getPhotoList(String spaceId, int pageNum, BaseHttpCallback<List<LoverPhotoSetModel>> callback){

        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionGet()
                        .url("https://api.example/post/close/post")
                        .queryString("spaceId", spaceId)
                        .queryString("pageSize", "30")
                        .queryString("pageNum", pageNum+"")
                        .callback(new MyHttpCallback<>(callback, new TypeReference<List<LoverPhotoSetModel>>(){}))
        );
    }

    /**
     * The whole model is serialized as the body, so every field JsonUtils writes from
     * LoverSnsModel reaches the server.
     */
    public static void createSns(LoverSnsModel model, BaseHttpCallback<String> callback){
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionPost()
                        .url("https://api.example/post/close/post")
                        .stringEntity(JsonUtils.toJson(model))
                        .callback(new MyHttpCallback<>(callback, String.class, "发布sns"))
        );
    }

    /**
     * Each delete call, for posts, clocks and marks, sends a DELETE with the id in the path. The
     * three differ only in the resource segment of the URL and the log label.
     */
    public static void deleteSns(String id, BaseHttpCallback<String> callback){
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                .actionDelete()
                .url("https://api.example/post/close/post/{id}")
                .path("id", id)
                .callback(new MyHttpCallback<>(callback, String.class, "lover-删除sns"))
        );
    }

    public static void deleteAlarm(String id, BaseHttpCallback<String> callback){
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionDelete()
                        .url("https://api.example/post/close/clock/{id}")
                        .path("id", id)
                        .callback(new MyHttpCallback<>(callback, String.class, "lover-删除alarm"))
        );
    }

    public static void deleteAnnu(String id, BaseHttpCallback<String> callback){
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionDelete()
                        .url("https://api.example/post/close/mark/{id}")
                        .path("id", id)
                        .callback(new MyHttpCallback<>(callback, String.class, "lover-删除annu"))
        );
    }

    /**
     * Pages through clocks for one space, 30 per page, against the same URL that createAlarm POSTs
     * to.
     */
    public static void getAlarmList(String spaceId, int pageNum, BaseHttpCallback<List<LoverAlarmModel>> callback){
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionGet()
                        .url("https://api.example/post/close/clock")
                        .queryString("spaceId", spaceId)
                        .queryString("pageSize", "30")
                        .queryString("pageNum", pageNum+"")
                        .callback(new MyHttpCallback<>(callback, new TypeReference<List<LoverAlarmModel>>(){}, "亲密空间-闹钟-列表"))
        );
    }

    /**
     * Queries the clock list URL with an alarmId instead of a spaceId and without paging. The
     * reply is parsed as a list, so the callback receives a List even for one alarm.
     */
    public static void getAlarmDetail(String alarmId, BaseHttpCallback<List<LoverAlarmModel>> callback){
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionGet()
                        .url("https://api.example/post/close/clock")
                        .queryString("alarmId", alarmId)
                        .callback(new MyHttpCallback<>(callback, new TypeReference<List<LoverAlarmModel>>(){}, "亲密空间-闹钟-列表"))
        );
    }

    /**
     * clockDate is sent as a string and clockTime as a long, both in the JSON body.
     */
    public static void createAlarm(String spaceId, String content, String clockDate, long clockTime, BaseHttpCallback<String> callback){
        AssocArray array = AssocArray.array()
                .add("spaceId", spaceId)
                .add("content", content)
                .add("clockDate", clockDate)
                .add("clockTime", clockTime);

        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionPost()
                        .url("https://api.example/post/close/clock")
                        .stringEntity(JsonUtils.toJson(array))
                        .callback(new MyHttpCallback<>(callback, String.class, "亲密空间-闹钟-创建"))
        );
    }

    /**
     * Visitor list for one space, paged like the other lists with pageSize fixed at 30.
     */
    public static void getVisitList(String spaceId, int pageNum, BaseHttpCallback<List<LoverVisitModel>> callback){
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionGet()
                        .url("https://api.example/post/close/visitor")
                        .queryString("spaceId", spaceId)
                        .queryString("pageSize", "30")
                        .queryString("pageNum", pageNum+"")
                        .callback(new MyHttpCallback<>(callback, new TypeReference<List<LoverVisitModel>>(){}, "亲密空间-访客-列表"))
        );
    }

    /**
     * The body holds only spaceId and is POSTed to the same URL used to list visitors.
     */
    public static void createVisit(String spaceId, BaseHttpCallback<String> callback){
        AssocArray array = AssocArray.array()
                .add("spaceId", spaceId);

        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionPost()
                        .url("https://api.example/post/close/visitor")
                        .stringEntity(JsonUtils.toJson(array))
                        .callback(new MyHttpCallback<>(callback, String.class, "亲密空间-访客-创建"))
        );
    }
}
