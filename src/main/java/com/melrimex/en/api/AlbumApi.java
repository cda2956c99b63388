/*
 * Wraps album and photo requests: listing, creating, renaming and deleting albums, and adding,
 * deleting and listing photos by album or by user. Each call builds a request with Httper and
 * submits it asynchronously through a MyHttpCallback that carries the expected type.
 * createPhotoSync is the blocking exception: it submits directly, runs onFinishSync itself and
 * maps failure to null. The list methods raise a page number at or below zero to 1 before sending
 * it.
 */
package com.melrimex.en.api;

import com.melrimex.en.model.AlbumItemModel;
import com.melrimex.en.model.AlbumModel;
import com.alibaba.fastjson.TypeReference;

import java.util.List;

import org.torbevo.AssocArray;
import org.torbevo.JsonUtils;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.AyoResponse;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;

public class AlbumApi {

    /**
     * Uses a page size of 100, larger than the 30 used for photo lists. For example, a pageNum of
     * -2 becomes 1 and is sent as the string "1".
     */
    public static void getAlbumList(String suid, int pageNum, BaseHttpCallback<List<AlbumModel>> callback) {
        if (pageNum <= 0) {
            pageNum = 1;
        }
        String url = "https://api.example/post/album";
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionGet()
                        .url(url)
                        .queryString("suid", suid)
                        .queryString("pageNum", "" + pageNum)
                        .queryString("pageSize", "100")
                        .callback(new MyHttpCallback(callback, new TypeReference<List<AlbumModel>>() {
                        }, "相册--列表"))
        );
    }

    public static void createAlbum(String name, boolean isPrivate, BaseHttpCallback<String> callback) {
        String url = "https://api.example/post/album";
        // The isPrivate flag is sent as a boolean under the JSON key vague.
        AssocArray params = AssocArray.array().add("name", name).add("vague", isPrivate);
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionPost()
                        .url(url)
                        .stringEntity(JsonUtils.toJson(params))
                        .callback(new MyHttpCallback(callback, String.class, "相册--创建"))
        );
    }

    public static void updateAlbum(long photoAlbumId, String albumName, BaseHttpCallback<String> callback) {
        String url = "https://api.example/post/album";
        // Renames by sending the id and new name in a PUT body to the collection url, rather than
        // putting the id in the path.
        AssocArray params = AssocArray.array().add("id", photoAlbumId).add("name", albumName);
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionPut()
                        .url(url)
                        .stringEntity(JsonUtils.toJson(params))
                        .callback(new MyHttpCallback(callback, String.class))
        );
    }

    public static void deleteAlbum(long id, BaseHttpCallback<String> callback) {
        // The id is turned into a string to fill the {id} placeholder; deletePhoto has the same
        // shape.
        String url = "https://api.example/post/album/{id}";
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionDelete()
                        .url(url)
                        .path("id", "" + id)
                        .callback(new MyHttpCallback(callback, String.class))
        );
    }

    public static void createPhoto(long photoAlbumId, String photoUrl, BaseHttpCallback<String> callback) {
        String url = "https://api.example/post/photo";
        AssocArray params = AssocArray.array().add("albumId", photoAlbumId).add("url", photoUrl);
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionPost()
                        .url(url)
                        .stringEntity(JsonUtils.toJson(params))
                        .callback(new MyHttpCallback(callback, String.class, "相册-相片创建"))
        );
    }

    /**
     * Returns the String result on success, or null when onFinishSync yields a FailInfo; the
     * failure details are not passed on.
     */
    public static String createPhotoSync(long photoAlbumId, String photoUrl) {
        String url = "https://api.example/post/photo";
        AssocArray params = AssocArray.array().add("albumId", photoAlbumId).add("url", photoUrl);
        AyoRequest request = Httper.getRequest()
                        .actionPost()
                        .url(url)
                        .stringEntity(JsonUtils.toJson(params));
        // This callback wraps no caller callback. It only runs onFinishSync on the response from
        // the synchronous submit, where success means a null failInfo.
        MyHttpCallback<String> callback = new MyHttpCallback<String>(null, String.class, "相册-相片创建");
        AyoResponse response = Httper.submitAnyRequestSync(request);
        Object result = callback.onFinishSync(request, (response.failInfo==null), response.failInfo, response.data);
        if(result instanceof FailInfo){
            return null;
        }else{
            return (String)result;
        }
    }

    public static void deletePhoto(long id, BaseHttpCallback<String> callback) {
        String url = "https://api.example/post/photo/{id}";
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionDelete()
                        .url(url)
                        .path("id", "" + id)
                        .callback(new MyHttpCallback(callback, String.class))
        );
    }

    /**
     * The album id is also appended to the label, so each album gets its own label; album 42, for
     * example, gets a label ending in -42.
     */
    public static void getPhotoListByAlbum(long albumId, int pageNum, BaseHttpCallback<List<AlbumItemModel>> callback) {
        if (pageNum <= 0) {
            pageNum = 1;
        }
        String url = "https://api.example/post/photo/album";
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionGet()
                        .url(url)
                        .queryString("albumId", "" + albumId)
                        .queryString("pageNum", "" + pageNum)
                        .queryString("pageSize", "30")
                        .callback(new MyHttpCallback(callback, new TypeReference<List<AlbumItemModel>>() {
                        }, "相册--相片-列表-"+albumId))
        );
    }

    public static void getPhotoListByUser(String userId, int pageNum, int pageSize, BaseHttpCallback<List<AlbumItemModel>> callback) {
        if (pageNum <= 0) {
            pageNum = 1;
        }
        String url = "https://api.example/post/photo";
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionGet()
                        .url(url)
                        .queryString("suid", userId)
                        .queryString("pageNum", "" + pageNum)
                        .queryString("pageSize", "" + pageSize)
                        .callback(new MyHttpCallback(callback, new TypeReference<List<AlbumItemModel>>() {
                        }, "相册--相片-列表-by-user"))
        );
    }

    /**
     * Fixes the page size at 30; the pageNum clamping happens in the delegate.
     */
    public static void getPhotoListByUser(String userId, int pageNum, BaseHttpCallback<List<AlbumItemModel>> callback) {
        getPhotoListByUser(userId, pageNum, 30, callback);
    }
}
