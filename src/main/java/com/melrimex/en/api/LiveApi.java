/*
 * Static wrappers for the live-room endpoints. Each method builds one Httper request, fills the
 * path, query string or JSON body, and gives the raw reply to a MyHttpCallback. That callback logs
 * the reply under the given label and unwraps the envelope into a typed model or a FailInfo.
 * Several room-list queries come in two forms: an async form that reports through a callback, and
 * a blocking form that runs the same request and returns a SyncRequestResult. Every paged list
 * asks for 30 items. The nearby and guess lists send no page number, only a refresh flag.
 */
package com.melrimex.en.api;

import com.melrimex.en.model.Room2Model;
import com.melrimex.en.model.RoomAudienceModel;
import com.melrimex.en.model.RoomCloseResponseModel;
import com.melrimex.en.model.RoomCreateResponseModel;
import com.melrimex.en.model.RoomModel;
import com.alibaba.fastjson.TypeReference;

import java.util.List;

import org.torbevo.AssocArray;
import org.torbevo.JsonUtils;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.AyoResponse;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;

public class LiveApi {

    /**
     * POSTs a JSON body built from these five fields. The RoomCreateResponseModel or FailInfo
     * reaches the callback after the request completes, not before this method returns.
     */
    public static void createLive(String title, String cover, double lat, double lon, String loc, BaseHttpCallback<RoomCreateResponseModel> callback){
        AssocArray array = AssocArray.array()
                .add("title", title)
                .add("cover", cover)
                .add("lat", lat)
                .add("lon", lon)
                .add("location", loc);

        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionPost()
                        .url("https://api.example/live/open")
                        .stringEntity(JsonUtils.toJson(array))
                        .callback(new MyHttpCallback<>(callback, RoomCreateResponseModel.class, "直播-创建直播"))
        );
    }

    /**
     * The room id fills the {room} placeholder in the path, so the id is not sent as a query
     * parameter.
     */
    public static void getRoomInfo(String room, BaseHttpCallback<RoomModel> callback){
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionGet()
                        .url("https://api.example/live/{room}")
                        .path("room", room)
                        .callback(new MyHttpCallback<>(callback, RoomModel.class, "直播-获取直播间信息"))
        );
    }

    public static void getRoomAudienceInfo(String room, BaseHttpCallback<RoomAudienceModel> callback){
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionGet()
                        .url("https://api.example/live/getViewers/{room}")
                        .path("room", room)
                        .callback(new MyHttpCallback<>(callback, RoomAudienceModel.class, "直播-获取直播间观众信息"))
        );
    }

    /**
     * The request names no room; only the URL goes out.
     */
    public static void closeRoom(BaseHttpCallback<RoomCloseResponseModel> callback){
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionGet()
                        .url("https://api.example/live/close")
                        .callback(new MyHttpCallback<>(callback, RoomCloseResponseModel.class, "直播-关闭"))
        );
    }

    /**
     * Declared with String.class, so the callback gets the envelope's data, or its msg when data
     * is null or empty.
     */
    public static void exitRoom(String room, BaseHttpCallback<String> callback){
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionGet()
                        .url("https://api.example/live/quit/{room}")
                        .path("room", room)
                        .callback(new MyHttpCallback<>(callback, String.class, "直播-观众退出"))
        );
    }

    /**
     * Blocks the calling thread. It submits synchronously, then runs the reply through
     * onFinishSync with no callback, so the parsed list comes back as the return value.
     */
    public static SyncRequestResult<List<Room2Model>> getRoomListByFollow(int page){
        AyoRequest request = Httper.getRequest()
                .actionGet()
                .url("https://api.example/live/follow")
                .queryString("pageNum", "" + page)
                .queryString("pageSize", "30");
        // The anonymous TypeReference subclass keeps the List<Room2Model> element type, which a
        // Class object cannot carry, so fastjson builds Room2Model elements.
        MyHttpCallback<List<Room2Model>> call = new MyHttpCallback<List<Room2Model>>(null, new TypeReference<List<Room2Model>>(){}, "直播-大厅-关注");
        AyoResponse res = Httper.submitAnyRequestSync(request);
        // A reply with no failInfo counts as transport success. onFinishSync returns either the
        // parsed list or a FailInfo.
        Object obj = call.onFinishSync(request, res.failInfo == null, res.failInfo, res.data);
        // The instanceof test tells the two results apart. A null parsed list falls through and is
        // reported as success with null data.
        if(obj instanceof FailInfo){
            return new SyncRequestResult<>(false, null, (FailInfo) obj);
        }
        // Unchecked cast; when onFinishSync returns no FailInfo, it returns the value parsed with
        // the List<Room2Model> TypeReference.
        return new SyncRequestResult<>(true, (List<Room2Model>) obj, null);
    }

    public static void getRoomListByFollow(int page, BaseHttpCallback<List<Room2Model>> callback){
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionGet()
                        .url("https://api.example/live/follow")
                        .queryString("pageNum", "" + page)
                        .queryString("pageSize", "30")
                        .callback(new MyHttpCallback<List<Room2Model>>(callback, new TypeReference<List<Room2Model>>(){}, "直播-大厅-猜你喜欢"))
        );
    }

    public static SyncRequestResult<List<Room2Model>> getRoomListByNearby(int p, double lat, double lon) {
        // Only page 1 signals a refresh. For example, p=1 sends refresh=true and p=2 sends
        // refresh=false. No page number is sent, so later pages depend on that flag alone.
        boolean refresh = p==1;
        AyoRequest request = Httper.getRequest()
                .actionGet()
                .url("https://api.example/live")
                .queryString("lat", ""+lat)
                .queryString("lon", ""+lon)
                .queryString("refresh", "" + refresh)
                .queryString("pageSize", "30");
        MyHttpCallback<List<Room2Model>> call = new MyHttpCallback<List<Room2Model>>(null, new TypeReference<List<Room2Model>>(){}, "直播-大厅-附近");
        AyoResponse res = Httper.submitAnyRequestSync(request);
        Object obj = call.onFinishSync(request, res.failInfo == null, res.failInfo, res.data);
        if(obj instanceof FailInfo){
            return new SyncRequestResult<>(false, null, (FailInfo) obj);
        }
        return new SyncRequestResult<>(true, (List<Room2Model>) obj, null);
    }

    /**
     * Async twin of the blocking nearby query, with the same query string; the outcome arrives
     * only through the callback.
     */
    public static void getRoomListByNearby(int p, double lat, double lon, BaseHttpCallback<List<Room2Model>> callback){
        boolean refresh = p==1;
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionGet()
                        .url("https://api.example/live")
                        .queryString("lat", ""+lat)
                        .queryString("lon", ""+lon)
                        .queryString("refresh", "" + refresh)
                        .queryString("pageSize", "30")
                        .callback(new MyHttpCallback<List<Room2Model>>(callback, new TypeReference<List<Room2Model>>(){}, "直播-大厅-猜你喜欢"))
        );
    }

    /**
     * Same blocking flow as the nearby list, but against the guessLikes path. refresh is again
     * true only for p == 1.
     */
    public static SyncRequestResult<List<Room2Model>> getRoomListByGuessSync(int p, double lat, double lon) {
        boolean refresh = p==1;
        AyoRequest request = Httper.getRequest()
                .actionGet()
                .url("https://api.example/live/guessLikes")
                .queryString("lat", ""+lat)
                .queryString("lon", ""+lon)
                .queryString("refresh", "" + refresh)
                .queryString("pageSize", "30");
        MyHttpCallback<List<Room2Model>> call = new MyHttpCallback<List<Room2Model>>(null, new TypeReference<List<Room2Model>>(){}, "直播-大厅-猜你喜欢");
        AyoResponse res = Httper.submitAnyRequestSync(request);
        Object obj = call.onFinishSync(request, res.failInfo == null, res.failInfo, res.data);
        if(obj instanceof FailInfo){
            return new SyncRequestResult<>(false, null, (FailInfo) obj);
        }
        return new SyncRequestResult<>(true, (List<Room2Model>) obj, null);
    }

    /**
     * Async twin of getRoomListByGuessSync; the parameters map the same way.
     */
    public static void getRoomListByGuess(int p, double lat, double lon, BaseHttpCallback<List<Room2Model>> callback){
        boolean refresh = p==1;
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionGet()
                        .url("https://api.example/live/guessLikes")
                        .queryString("lat", ""+lat)
                        .queryString("lon", ""+lon)
                        .queryString("refresh", "" + refresh)
                        .queryString("pageSize", "30")
                        .callback(new MyHttpCallback<List<Room2Model>>(callback, new TypeReference<List<Room2Model>>(){}, "直播-大厅-猜你喜欢"))
        );
    }

    /**
     * Unlike the nearby and guess lists, this sends the page number itself. The keyword is built
     * with "" + search, so a null search goes out as the text "null".
     */
    public static void getRoomListBySearch(int page, double lat, double lon, String search, BaseHttpCallback<List<Room2Model>> callback){
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionGet()
                        .url("https://api.example/live/search")
                        .queryString("lat", ""+lat)
                        .queryString("lon", ""+lon)
                        .queryString("keyword", "" + search)
                        .queryString("pageNum", "" + page)
                        .queryString("pageSize", "30")
                        .callback(new MyHttpCallback<List<Room2Model>>(callback, new TypeReference<List<Room2Model>>(){}, "直播-大厅-搜索"))
        );
    }
}
