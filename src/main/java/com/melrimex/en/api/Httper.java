/*
 * Central HTTP helper that owns one lazily created HttpEmitter, with 30-second timeouts on an
 * OkHttp3 worker. It builds requests that already carry the bearer token, platform and version
 * headers, and submits them synchronously or asynchronously. The API classes take getRequest,
 * chain a verb, URL, parameters and a MyHttpCallback, then pass the result to
 * submitAnyRequestAsync. The sync path instead returns the AyoResponse and logs it, and cancel
 * reaches the same emitter. The remaining methods are endpoint calls on Urls.baseUrl or fixed
 * hosts, plus getImageUrl, which turns relative image paths into absolute ones.
 */
package com.melrimex.en.api;

import com.melrimex.en.MyUser;
import com.melrimex.en.Urls;
import com.melrimex.en.app.feedback.SnsMediaModel;
import com.melrimex.en.app.version.VersionModel;
import com.app.core.Logs;
import com.app.core.model.AuthTokenModel;

import java.util.List;

import org.torbevo.AssocArray;
import org.torbevo.JsonUtils;
import org.torbevo.core.Lang;
import org.torbevo.core.TheApp;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.AyoResponse;
import org.torbevo.http.HttpEmitter;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.impl.OkHttp3Worker;

public class Httper {
    /**
     * Shared by every submit and cancel; it stays null until getEmitter first runs.
     */
    private static HttpEmitter emitter;

    public static HttpEmitter getEmitter() {
        // Created on first use and reused afterwards, so the timeouts and worker set here apply to
        // all later requests.
        if (emitter == null) {
            // Each timeout is 30 * 1000 ms, that is, 30 seconds.
            emitter = HttpEmitter.newEmitter()
                    .connectionTimeout(30 * 1000L)
                    .writeTimeout(30 * 1000L)
                    .readTimeout(30 * 1000L)
                    .worker(OkHttp3Worker.getDefault());
        }
        return emitter;
    }

    public static AyoResponse submitAnyRequestSync(AyoRequest request) {
        Logs.logHttp(request.url + "--请求开始");
        Logs.logHttp(request.url + "--请求参数：不好打印，不太一定");

        // Blocks until the response is returned; the exchange is then passed to submitHttpLog,
        // which prints the response as pretty JSON.
        AyoResponse response = getEmitter().fireSync(request);
        submitHttpLog(AssocArray.array().add("request", request), request.url, response);

        return response;
    }

    public static void submitAnyRequestAsync(AyoRequest request) {
        // Returns at once; results arrive only through the callback set on the request.
        getEmitter().fire(request);
    }

    public static void cancel(Object tag) {
        // There is nothing to cancel if no request has created the emitter yet; tag must be
        // non-null because its hashCode is read.
        if (Httper.emitter != null) {
            // Cancels using the decimal text of tag.hashCode() as the key.
            Httper.emitter.cancelAll("" + tag.hashCode());
        }
    }

    /**
     * 获取请求，已经配置好Bearer token了，直接get post与url，然后fire即可
     */
    public static AyoRequest getRequest() {
        AyoRequest request = AyoRequest.request();
        // Without a token no Authorization header is added and the request goes out
        // unauthenticated; platform and version are always added.
        AuthTokenModel token = MyUser.user();

        //bearer token
        if (token != null) {
            request.header("Authorization", "Bearer " + token.getAccess_token());
        }

        //version
        request.header("platform", "android");
        // The version header carries the numeric app version code as text.
        request.header("version", "" + TheApp.getAppVersionCode());

        return request;
    }

    //就是打印日志。。。
    public static void submitHttpLog(AssocArray headers, String url, AyoResponse response) {
        Logs.logCommon(JsonUtils.toJsonPretty(response));
    }

    /**
     * 登录用户-token
     *
     * @param userType user
     * @param username 用户账号
     * @param password 密码
     */
    public static void loginAccount(String userType, String username, String password, BaseHttpCallback<AuthTokenModel> callback) {
        // Form-encoded password grant: grant_type, userType, username and password go as form
        // params, and the Authorization header is set to Urls.basicAuthorization after the headers
        // from getRequest.
        Httper.submitAnyRequestAsync(getRequest()
                .actionPost()
                .url("https://auth.example/oauth/token")
                .header("content-type", "application/x-www-form-urlencoded")
                .header("Authorization", Urls.basicAuthorization) //这里有点特殊
                .param("grant_type", "password")
                .param("userType", userType)
                .param("username", username)
                .param("password", password)
                .callback(new MyHttpCallback<AuthTokenModel>(callback, AuthTokenModel.class))
        );
    }

    /**
     * 提交建议
     */
    public static void submitFeedback(String content, String imageUrls, BaseHttpCallback<String> callback) {
        // concactWay starts empty, so the check always falls back to the logged-in username;
        // MyUser.user() must be non-null here.
        String concactWay = "";
        if (Lang.isEmpty(concactWay)) { //若为空，则默认用户名
            concactWay = MyUser.user().getUsername();
        }
        // campusNo is sent as an empty string; content and imageUrls are passed as given.
        AssocArray array = AssocArray.array().add("campusNo", "")
                .add("content", content)
                .add("imageUrls", imageUrls)
                .add("concactWay", concactWay);
        Httper.submitAnyRequestAsync(getRequest()
                .actionPost()
                .url(Urls.baseUrl + "/student/v1/feedback")
                .stringEntity(JsonUtils.toJson(array))
                .callback(new MyHttpCallback<String>(callback, String.class))
        );
    }

    public static void getVersionInfo(BaseHttpCallback<VersionModel> callback) {
        Httper.submitAnyRequestAsync(getRequest()
                .actionGet()
                .url(Urls.baseUrl + "/api/v1/version/latest")
                .callback(new MyHttpCallback<VersionModel>(callback, VersionModel.class))
        );
    }

    /**
     * @param url 图片的路径，http开头的原样返回
     */
    public static String getImageUrl(String url) {
        if (url.startsWith("http")) {
            return url;
        }
        return "https://static.example/" + url;
    }

    /**
     * 视频播放次数
     */
    public static void addVideoPlayNum(String couserCode, BaseHttpCallback<String> callback) {
        // A PUT with the course code in the {code} path segment; no body is sent.
        Httper.submitAnyRequestAsync(getRequest()
                .actionPut()
                .url(Urls.baseUrl + "/teacher/v1/train/course/{code}")
                .path("code", couserCode)
                .callback(new MyHttpCallback<String>(callback, String.class, "增加次数"))
        );
    }

    /**
     * 根据班级编号，学生编号和作业编号，获取随机评语
     */
    public static void getHomeworkPrompt(String classNo, String studentNo, String homeworkNo, BaseHttpCallback<String> callback) {
        // The three identifiers go as query parameters, and the result comes back to the caller as
        // a String.
        Httper.submitAnyRequestAsync(getRequest()
                .actionGet()
                .url(Urls.baseUrl + "/teacher/v1/homework/check/prompt/random")
                .queryString("classNo", classNo)
                .queryString("homeworkNo", homeworkNo)
                .queryString("studentNo", studentNo)
                .callback(new MyHttpCallback<String>(callback, String.class))
        );
    }

    public static void getHomeworkCheckMaxBonus(BaseHttpCallback<String> callback) {
        Httper.submitAnyRequestAsync(getRequest()
                .actionGet()
                .url(Urls.baseUrl + "/teacher/v1/homework/check/bonus")
                .callback(new MyHttpCallback<String>(callback, String.class))
        );
    }

    /**
     * Posts the review as JSON; medias is serialized into the body together with the flag,
     * identifiers, score and comment.
     */
    public static void submitHomeworkOpnion(boolean needFix, String homeworkNo, String studentNo,
                                            String classNo, int score, String comment, List<SnsMediaModel> medias, BaseHttpCallback<String> callback) {
        AssocArray array = AssocArray.array()
                .add("needFix", needFix)
                .add("homeworkNo", homeworkNo)
                .add("studentNo", studentNo)
                .add("classNo", classNo)
                .add("score", score)
                .add("comment", comment)
                .add("medias", medias);
        Httper.submitAnyRequestAsync(getRequest()
                .actionPost()
                .url(Urls.baseUrl + "/teacher/v1/homework/check")
                .stringEntity(JsonUtils.toJson(array))
                .callback(new MyHttpCallback<String>(callback, String.class))
        );
    }



}
