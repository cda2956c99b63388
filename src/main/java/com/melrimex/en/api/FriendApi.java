/*
 * Handles the social graph: the block list, following and unfollowing users, follow counts, and
 * paged lists of followees and fans. Every call starts from Httper.getRequest and is submitted
 * asynchronously with a typed MyHttpCallback. follow and unfollow wrap the caller's callback so
 * that, on success, FollowCenter learns of the change before the caller hears back. The other
 * calls pass the callback straight through.
 */
package com.melrimex.en.api;

import com.melrimex.en.MyUser;
import com.melrimex.en.app.support.FollowCenter;
import com.melrimex.en.model.BlackItemModel;
import com.melrimex.en.model.FollowStatModel;
import com.alibaba.fastjson.TypeReference;
import com.app.core.model.UserInfoModel;

import java.util.List;

import org.torbevo.AssocArray;
import org.torbevo.JsonUtils;
import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;

public class FriendApi {

    /**
     * Block-list pages hold 30 entries; page is sent exactly as given, without the lower bound the
     * follow lists apply.
     */
    public static void getBlackList(int page, BaseHttpCallback<List<BlackItemModel>> callback) {
        Httper.submitAnyRequestAsync(Httper.getRequest()
                                           .actionGet()
                                           .url("https://api.example/user/black")
                                           .queryString("pageNum", page + "")
                                           .queryString("pageSize", "30")
                                           .callback(new MyHttpCallback<List<BlackItemModel>>(callback, new TypeReference<List<BlackItemModel>>() {
                                           }))
        );
    }

    /**
     * Blocking and unblocking share the /user/black/{buid} path and differ only by verb: POST
     * adds, DELETE removes.
     */
    public static void addToBlack(String buid, BaseHttpCallback<String> callback) {
        Httper.submitAnyRequestAsync(Httper.getRequest()
                                           .actionPost()
                                           .url("https://api.example/user/black/{buid}")
                                           .path("buid", buid)
                                           .callback(new MyHttpCallback<String>(callback, String.class))
        );
    }

    public static void removeBlack(String buid, BaseHttpCallback<String> callback) {
        Httper.submitAnyRequestAsync(Httper.getRequest()
                .actionDelete()
                .url("https://api.example/user/black/{buid}")
                .path("buid", buid)
                .callback(new MyHttpCallback<String>(callback, String.class))
        );
    }

    /**
     * userId fills the {suid} path segment; the response is parsed into a single FollowStatModel.
     */
    public static void getFollowStat(String userId, BaseHttpCallback<FollowStatModel> callback) {
        Httper.submitAnyRequestAsync(Httper.getRequest()
                .actionGet()
                .url("https://api.example/user/follow/count/{suid}")
                .path("suid", userId)
                .callback(new MyHttpCallback<FollowStatModel>(callback, FollowStatModel.class))
        );
    }

    /**
     * Sends {"followUid": ...} as JSON, then on success broadcasts the new follow before
     * forwarding the result.
     */
    public static void follow(String followUid, BaseHttpCallback<String> callback) {
        AssocArray body = AssocArray.array().add("followUid", followUid);
        Httper.submitAnyRequestAsync(Httper.getRequest()
                .actionPost()
                .url("https://api.example/user/follow")
                .stringEntity(JsonUtils.toJson(body))
                .callback(new MyHttpCallback<String>(new BaseHttpCallback<String>() {
                    @Override
                    public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, String data) {
                        // FollowCenter is notified only on success; the arguments are the kind
                        // "user", true for a follow, the current user's id and the target id.
                        if (success) {
                            FollowCenter.getDefault().notifyChange("user",
                                    true,
                                    MyUser.getUid(),
                                    followUid);
                        }

                        // The caller is called in every case, after any notification, with the
                        // unchanged success flag, failInfo and data.
                        callback.onFinish(request, success, failInfo, data);
                    }
                }, String.class))
        );
    }

    /**
     * Mirror of follow: DELETE on the target's path, and the notification carries false.
     */
    public static void unfollow(String followeeId, BaseHttpCallback<String> callback) {
        Httper.submitAnyRequestAsync(Httper.getRequest()
                .actionDelete()
                .url("https://api.example/user/follow/{followUid}")
                .path("followUid", followeeId)
                .callback(new MyHttpCallback<String>(new BaseHttpCallback<String>() {
                    @Override
                    public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, String data) {
                        if (success) {
                            FollowCenter.getDefault().notifyChange("user",
                                    false,
                                    MyUser.getUid(),
                                    followeeId);
                        }

                        callback.onFinish(request, success, failInfo, data);
                    }
                }, String.class))
        );
    }

    /**
     * @param pageNum 页数
     */
    public static void getFollowList(int pageNum, String keyword, BaseHttpCallback<List<UserInfoModel>> callback) {
        // Clamps non-positive pages to 1; for example, 0 or -3 become 1 while 2 stays 2.
        pageNum = pageNum <= 0 ? 1 : pageNum;
        // Pages hold 30 users; the keyword is passed through Lang.snull before it goes into the
        // query.
        Httper.submitAnyRequestAsync(Httper.getRequest()
                .actionGet()
                .url("https://api.example/user/follow/")
                .queryString("pageSize", "30")
                .queryString("pageNum", "" + pageNum)
                .queryString("keyword", Lang.snull(keyword))
                .callback(new MyHttpCallback<List<UserInfoModel>>(callback, new TypeReference<List<UserInfoModel>>() {
                }, "好友-我的关注"))
        );
    }

    /**
     * @param page 页数
     */
    public static void getFanList(int page, BaseHttpCallback<List<UserInfoModel>> callback) {
        // Same clamp as getFollowList, so page 0 is requested as page 1.
        page = page <= 0 ? 1 : page;
        Httper.submitAnyRequestAsync(Httper.getRequest()
                .actionGet()
                .url("https://api.example/user/follow/fan")
                .queryString("pageSize", "30")
                .queryString("pageNum", "" + page)
                .callback(new MyHttpCallback<List<UserInfoModel>>(callback, new TypeReference<List<UserInfoModel>>() {
                }, "好友-我的粉丝"))
        );
    }
}
