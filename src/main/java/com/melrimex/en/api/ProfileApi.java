/*
 * Wraps the user-profile endpoints: each method builds a request, submits it asynchronously
 * through Httper and routes the parsed reply to the caller's callback via MyHttpCallback. Reads of
 * the current user's profile use the bare path, while reads of another user put that id into a
 * {suid} placeholder. Writes use PUT with a JSON body and expect a plain string reply.
 */
package com.melrimex.en.api;

import com.melrimex.en.model.UserProfileModel2;
import com.app.core.model.UserInfo2Model;
import com.app.core.model.UserInfoModel;

import org.torbevo.AssocArray;
import org.torbevo.JsonUtils;
import org.torbevo.http.callback.BaseHttpCallback;

public class ProfileApi {

    /**
     * The whole model is serialised as the body of a single PUT.
     */
    public static void updateUserInfo(UserInfo2Model info, BaseHttpCallback<String> callback) {
        Httper.submitAnyRequestAsync(Httper.getRequest().actionPut()
                .url("https://backend.example/user/info")
                .stringEntity(JsonUtils.toJson(info))
                .callback(
                        new MyHttpCallback<>(callback, String.class)
                )
        );
    }

    /**
     * The body is a one-key JSON object that maps url to fullUrl.
     */
    public static void updateUserBg(String fullUrl, BaseHttpCallback<String> callback) {
        Httper.submitAnyRequestAsync(Httper.getRequest().actionPut()
                .url("https://backend.example/user/info/backImg")
                .stringEntity(JsonUtils.toJson(AssocArray.array().add("url", fullUrl)))
                .callback(
                        new MyHttpCallback<>(callback, String.class)
                )
        );
    }

    public static void getUserInfoForMyself(BaseHttpCallback<UserInfoModel> callback) {
        Httper.submitAnyRequestAsync(Httper.getRequest().actionGet()
                .url("https://backend.example/user/info")
                .callback(
                        new MyHttpCallback<UserInfoModel>(callback, UserInfoModel.class, "个人资料-获取自己的")
                )
        );
    }

    /**
     * path() fills the {suid} placeholder with uid, and the reply parses into UserProfileModel2.
     * getSimpleUserInfo uses a different path and parses into UserInfoModel.
     */
    public static void getUserInfoByUid(String uid, BaseHttpCallback<UserProfileModel2> callback) {
        Httper.submitAnyRequestAsync(Httper.getRequest().actionGet()
                .url("https://backend.example/user/info/{suid}")
                .path("suid", uid)
                .callback(
                        new MyHttpCallback<UserProfileModel2>(callback, UserProfileModel2.class, "个人资料-获取别人的")
                )
        );
    }

    public static void getSimpleUserInfo(String uid, BaseHttpCallback<UserInfoModel> callback) {
        Httper.submitAnyRequestAsync(Httper.getRequest().actionGet()
                .url("https://backend.example/user/info/other/{suid}")
                .path("suid", uid)
                .callback(
                        new MyHttpCallback<UserInfoModel>(callback, UserInfoModel.class, "个人资料-simple info")
                )
        );
    }

    /**
     * The reply is left as a raw string and is not parsed into a model.
     */
    public static void getRemainTime(BaseHttpCallback<String> callback) {
        Httper.submitAnyRequestAsync(Httper.getRequest().actionGet()
                .url("https://backend.example/live/getTime")
                .callback(
                        new MyHttpCallback<>(callback, String.class, "个人资料-获取剩余时长")
                )
        );
    }
}
