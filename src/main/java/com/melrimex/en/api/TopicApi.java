/*
 * Covers topic requests: hot and searched lists, follow and unfollow, a user's followed topics,
 * and one topic's detail page. Each call is built with Httper and submitted asynchronously, with
 * replies parsed by MyHttpCallback. Follow and unfollow add one step: an inner callback broadcasts
 * the change through FollowCenter before the caller hears of it, so other listeners see the new
 * follow state once the server accepts it. Paged lists here clamp the page to at least 1.
 */
package com.melrimex.en.api;

import com.melrimex.en.MyUser;
import com.melrimex.en.app.support.FollowCenter;
import com.melrimex.en.model.TopicHomeModel;
import com.melrimex.en.model.TopicModel;
import com.alibaba.fastjson.TypeReference;

import java.util.List;

import org.torbevo.AssocArray;
import org.torbevo.JsonUtils;
import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;

public class TopicApi {

    /**
     * This list is not paged; the TypeReference keeps the List<TopicModel> element type for
     * parsing.
     */
    public static void getHotTopicList(BaseHttpCallback<List<TopicModel>> callback) {
        Httper.submitAnyRequestAsync(Httper.getRequest().actionGet()
                .url("https://backend.example/post/theme/hot")
                .callback(
                        new MyHttpCallback<List<TopicModel>>(callback, new TypeReference<List<TopicModel>>() {
                        })
                )
        );
    }

    public static void getTopicList(int page, String searcKeyword, BaseHttpCallback<List<TopicModel>> callback) {
        // Pages below 1 become 1, so page 0 sends pageNum 1 and page 4 sends 4.
        int newPage = 1;
        if (page <= 0) {
            newPage = 1;
        } else {
            newPage = page;
        }

        // The request is held in a variable so the keyword step below can still change it before
        // it is submitted.
        AyoRequest request = Httper.getRequest().actionGet()
                .url("https://backend.example/post/theme")
                .queryString("keyword", searcKeyword)
                .queryString("pageSize", "30")
                .queryString("pageNum", newPage + "")
                .callback(
                        new MyHttpCallback<List<TopicModel>>(callback, new TypeReference<List<TopicModel>>() {
                        }, "话题-列表-全部")
                );

        if (Lang.isNotEmpty(searcKeyword)) {
            request.queryString("keyword", searcKeyword);
        }
        // Submission happens only after all query values are set.
        Httper.submitAnyRequestAsync(request);
    }

    /**
     * themeId is added to the JSON body as a long, not as a string.
     */
    public static void follow(long topicId, BaseHttpCallback<String> callback) {
        AssocArray para = AssocArray.array()
                .add("themeId", topicId);
        Httper.submitAnyRequestAsync(Httper.getRequest().actionPost()
                .url("https://backend.example/post/follow")
                .stringEntity(JsonUtils.toJson(para))
                .callback(
                        new MyHttpCallback<String>(new BaseHttpCallback<String>() {
                            // Wraps the caller's callback. On success it tells FollowCenter that
                            // the current user now follows this topic, passing type "topic",
                            // followed true and the topic id as a string. It then forwards every
                            // outcome, success or failure, unchanged to the caller.
                            @Override
                            public void onFinish(AyoRequest request, boolean isSuccess, FailInfo info, String data) {
                                if (isSuccess)
                                    FollowCenter.getDefault().notifyChange("topic", true, MyUser.getUid(), "" + topicId);
                                // This is called on both paths, so the caller always gets its
                                // result, and the notification always comes first.
                                callback.onFinish(request, isSuccess, info, data);
                            }
                        }, String.class)
                )
        );
    }

    /**
     * Mirrors follow, but uses DELETE with the id in the {themeId} path; on success the change is
     * reported with followed false.
     */
    public static void unfollow(long topicId, BaseHttpCallback<String> callback) {
        AyoRequest request = Httper.getRequest().actionDelete()
                .url("https://backend.example/post/follow/{themeId}")
                .path("themeId", topicId + "")
                .callback(
                        new MyHttpCallback<String>(new BaseHttpCallback<String>() {
                            @Override
                            public void onFinish(AyoRequest request, boolean isSuccess, FailInfo info, String data) {
                                if (isSuccess)
                                    FollowCenter.getDefault().notifyChange("topic", false, MyUser.getUid(), "" + topicId);
                                callback.onFinish(request, isSuccess, info, data);
                            }
                        }, String.class)
                );
        Httper.submitAnyRequestAsync(request);
    }

    /**
     * uid selects whose followed topics are listed, and the page is clamped to at least 1 as in
     * getTopicList.
     */
    public static void getFollowedTopicList(String uid, int page, BaseHttpCallback<List<TopicModel>> callback) {
        int newPage = 1;
        if (page <= 0) {
            newPage = 1;
        } else {
            newPage = page;
        }
        Httper.submitAnyRequestAsync(Httper.getRequest().actionGet()
                .url("https://backend.example/post/follow")
                .queryString("pageSize", "30")
                .queryString("pageNum", newPage + "")
                .queryString("suid", uid)
                .callback(
                        new MyHttpCallback<List<TopicModel>>(callback, new TypeReference<List<TopicModel>>() {
                        }, "话题-列表-我的")
                )
        );
    }

    /**
     * The topic id fills the {themeId} placeholder, and the reply parses into a single
     * TopicHomeModel.
     */
    public static void getTopicHomeInfo(long topicId, BaseHttpCallback<TopicHomeModel> callback) {
        Httper.submitAnyRequestAsync(Httper.getRequest().actionGet()
                .url("https://backend.example/post/theme/{themeId}")
                .path("themeId", topicId + "")
                .callback(
                        new MyHttpCallback<TopicHomeModel>(callback, TopicHomeModel.class, "话题-详情")
                )
        );
    }
}
