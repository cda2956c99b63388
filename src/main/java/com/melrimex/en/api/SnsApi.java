/*
 * Sends post requests for a feed: creating and deleting a post, plus four paged list queries that
 * share one pattern. Each list method clamps the page to at least 0, fixes the page size at 30,
 * and parses the reply into List<SnsDetailModel> through a TypeReference. Create and delete return
 * a plain string instead. Every call is asynchronous, with results arriving through the caller's
 * callback.
 */
package com.melrimex.en.api;

import com.melrimex.en.model.SnsDetailModel;
import com.melrimex.en.model.SnsModel;
import com.alibaba.fastjson.TypeReference;

import java.util.List;

import org.torbevo.JsonUtils;
import org.torbevo.http.callback.BaseHttpCallback;

public class SnsApi {

    public static void createSns(SnsModel model, BaseHttpCallback<String> callback) {
        Httper.submitAnyRequestAsync(Httper.getRequest().actionPost()
                .url("https://backend.example/post")
                .stringEntity(JsonUtils.toJson(model))
                .callback(
                        new MyHttpCallback<>(callback, String.class, "发布sns")
                )
        );
    }

    /**
     * The numeric id is turned into a string to fill the {id} path placeholder, so 42 gives
     * /post/42.
     */
    public static void deleteSns(long id, BaseHttpCallback<String> callback) {
        Httper.submitAnyRequestAsync(Httper.getRequest().actionDelete()
                .url("https://backend.example/post/{id}")
                .path("id", id + "")
                .callback(
                        new MyHttpCallback<>(callback, String.class)
                )
        );
    }

    public static void getSnsListByTopic(long topicId, int page, BaseHttpCallback<List<SnsDetailModel>> callback) {
        // Pages of zero or below map to 0 and positive pages pass through, so page -2 sends
        // pageNum 0 and page 3 sends 3. The lowest page sent here is 0, whereas the lowest in
        // TopicApi is 1.
        int newPage = 0;
        if (page <= 0) {
            newPage = 0;
        } else {
            newPage = page;
        }

        Httper.submitAnyRequestAsync(Httper.getRequest().actionGet()
                .url("https://backend.example/post/bytheme/")
                .queryString("themeId", topicId + "")
                .queryString("pageNum", newPage + "")
                .queryString("pageSize", "30")
                .callback(
                        new MyHttpCallback<List<SnsDetailModel>>(callback, new TypeReference<List<SnsDetailModel>>() {
                        }, "动态-列表-话题的")
                )
        );
    }

    /**
     * Uses the same endpoint as getSnsListByTopic, but sends no themeId parameter.
     */
    public static void getSnsListByMyFollowdTopic(int page, BaseHttpCallback<List<SnsDetailModel>> callback) {
        int newPage = 0;
        if (page <= 0) {
            newPage = 0;
        } else {
            newPage = page;
        }

        Httper.submitAnyRequestAsync(Httper.getRequest().actionGet()
                .url("https://backend.example/post/bytheme/")
                .queryString("pageNum", newPage + "")
                .queryString("pageSize", "30")
                .callback(
                        new MyHttpCallback<List<SnsDetailModel>>(callback, new TypeReference<List<SnsDetailModel>>() {
                        }, "动态-列表-我关注的话题的")
                )
        );
    }

    /**
     * uid goes out as the suid query value and is also appended to the wrapper label, so each
     * user's list carries a distinct label.
     */
    public static void getSnsListByUser(String uid, int page, BaseHttpCallback<List<SnsDetailModel>> callback) {
        int newPage = 0;
        if (page <= 0) {
            newPage = 0;
        } else {
            newPage = page;
        }

        Httper.submitAnyRequestAsync(Httper.getRequest().actionGet()
                .url("https://backend.example/post")
                .queryString("suid", uid)
                .queryString("pageNum", newPage + "")
                .queryString("pageSize", "30")
                .callback(
                        new MyHttpCallback<List<SnsDetailModel>>(callback, new TypeReference<List<SnsDetailModel>>() {
                        }, "动态-列表-用户的-" + uid)
                )
        );
    }

    /**
     * Uses the same path as getSnsListByUser, but without the suid parameter.
     */
    public static void getSnsListByMyFollowedUser(int page, BaseHttpCallback<List<SnsDetailModel>> callback) {
        int newPage = 0;
        if (page <= 0) {
            newPage = 0;
        } else {
            newPage = page;
        }

        Httper.submitAnyRequestAsync(Httper.getRequest().actionGet()
                .url("https://backend.example/post")
                .queryString("pageNum", newPage + "")
                .queryString("pageSize", "30")
                .callback(
                        new MyHttpCallback<List<SnsDetailModel>>(callback, new TypeReference<List<SnsDetailModel>>() {
                        }, "动态-列表-我关注的人的")
                )
        );
    }


}
