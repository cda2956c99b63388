/*
 * Wraps general app endpoints as static calls: real-name verification, live switches, chat
 * backgrounds, industry and region lists, file upload, unread IM messages, feedback and reports.
 * Each method starts from Httper.getRequest, which already holds the auth and platform headers. It
 * then sets the HTTP verb, URL and parameters, attaches a MyHttpCallback carrying the caller's
 * callback and the expected result type, and submits the request asynchronously. getRegionListSync
 * is the one blocking call: it runs the request on the current thread and feeds the response to
 * the callback's onFinishSync itself. No state is kept between calls.
 */
package com.melrimex.en.api;

import com.melrimex.en.app.account.model.ChatBgModel;
import com.melrimex.en.app.account.model.IndustryModel;
import com.melrimex.en.app.account.model.RegionModel;
import com.alibaba.fastjson.TypeReference;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.torbevo.AssocArray;
import org.torbevo.JsonUtils;
import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.AyoResponse;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.im.kit.model.ImMsg;

public class CommonApi {
    /**
     * The result arrives as a raw String; the third MyHttpCallback argument here and in most
     * methods below is a text label passed along with the callback.
     */
    public static void getVerifyToken(BaseHttpCallback<String> callback) {
        Httper.submitAnyRequestAsync(Httper.getRequest()
                .actionGet()
                .url("https://api.example/auth/getVerifyToken")
                .callback(new MyHttpCallback<String>(callback, String.class, "实名认证-获取token"))
        );
    }

    public static void getLiveConfig(BaseHttpCallback<String> callback) {
        Httper.submitAnyRequestAsync(Httper.getRequest()
                .actionGet()
                .url("https://api.example/live/flag")
                .callback(new MyHttpCallback<String>(callback, String.class, "开关"))
        );
    }

    public static void uploadVerifyResult(BaseHttpCallback<String> callback) {
        Httper.submitAnyRequestAsync(Httper.getRequest()
                .actionGet()
                .url("https://api.example/auth/nameAuth")
                .callback(new MyHttpCallback<String>(callback, String.class, "实名认证-上报"))
        );
    }

    /**
     * isSingleBg is sent as the literal text "true" or "false" in the type parameter; only the
     * first page, with a size of 100, is requested.
     */
    public static void getChatBgList(boolean isSingleBg, BaseHttpCallback<List<ChatBgModel>> callback) {
        Httper.submitAnyRequestAsync(Httper.getRequest()
                .actionGet()
                .url("https://api.example/common/backimg")
                .queryString("pageNum", "1")
                .queryString("pageSize", "100")
                .queryString("type", "" + isSingleBg)
                .callback(new MyHttpCallback<List<ChatBgModel>>(callback, new TypeReference<List<ChatBgModel>>() {
                }))
        );
    }

    public static void getIndustryList(BaseHttpCallback<List<IndustryModel>> callback) {
        Httper.submitAnyRequestAsync(Httper.getRequest()
                .actionGet()
                .url("https://api.example/common/findIndustry")
                .callback(new MyHttpCallback<List<IndustryModel>>(callback, new TypeReference<List<IndustryModel>>() {
                }))
        );
    }

    /**
     * pid is substituted into the {pid} path segment, so each call asks for the regions under one
     * parent id.
     */
    public static void getRegionList(int pid, BaseHttpCallback<List<RegionModel>> callback) {
        Httper.submitAnyRequestAsync(Httper.getRequest()
                .actionGet()
                .url("https://api.example/common/findRegion/{pid}")
                .path("pid", pid + "")
                .callback(new MyHttpCallback<List<RegionModel>>(callback, new TypeReference<List<RegionModel>>() {
                }))
        );
    }

    /**
     * Blocking counterpart of getRegionList: returns the parsed list, or null when onFinishSync
     * reports a failure.
     */
    public static List<RegionModel> getRegionListSync(int pid) {
        AyoRequest request = Httper.getRequest()
                                   .actionGet()
                                   .url("https://api.example/common/findRegion/{pid}")
                                   .path("pid", pid + "");
        // The callback has a null delegate and only turns the raw response into a
        // List<RegionModel>; the anonymous TypeReference subclass keeps the generic list type at
        // runtime for fastjson.
        MyHttpCallback callback = new MyHttpCallback<List<RegionModel>>(null, new TypeReference<List<RegionModel>>() {
        });
        // Waits for the response on the calling thread; Httper also logs the response inside this
        // call.
        AyoResponse response = Httper.submitAnyRequestSync(request);
        // Success is derived as failInfo == null; onFinishSync returns either a FailInfo or the
        // parsed data, and the instanceof check below tells the two apart.
        Object o = callback.onFinishSync(request, response.failInfo == null, response.failInfo, response.data);
        if (o instanceof FailInfo) {

            return null;
        } else {
            // The cast is unchecked and holds as long as the TypeReference above matches the
            // declared return type.
            return (List<RegionModel>) o;
        }
    }

    /**
     * Sends the file as parameter "file" by its absolute path; file must be non-null because its
     * path and name are read before sending.
     */
    public static void upload(File file, BaseHttpCallback<String> callback) {
        Httper.submitAnyRequestAsync(Httper.getRequest()
                .actionPost()
                .url("https://api.example/common/upload")
                .paramFile("file", file.getAbsolutePath())
                .callback(new MyHttpCallback<String>(callback, String.class, "上传文件--" + file.getName()))
        );
    }

    /**
     * Sends the background URL with PUT as a JSON body of the form {"url": ...}.
     */
    public static void updateChatBg(String url, BaseHttpCallback<String> callback) {
        Httper.submitAnyRequestAsync(Httper.getRequest()
                .actionPut()
                .url("https://api.example/user/info/chatImg")
                .stringEntity(JsonUtils.toJson(AssocArray.array().add("url", url)))
                .callback(new MyHttpCallback<String>(callback, String.class, "设置聊天背景"))
        );
    }

    /**
     * The server's data is a list of JSON strings; each is parsed into an ImMsg before the list is
     * handed to the caller.
     */
    public static void getUnreadMsgs(BaseHttpCallback<List<ImMsg>> callback) {
        Httper.submitAnyRequestAsync(Httper.getRequest()
                .actionGet()
                .url("https://im.example/im/unread")
                .callback(new MyHttpCallback<List<String>>(new BaseHttpCallback<List<String>>() {
                    @Override
                    public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, List<String> data) {
                        // On failure the caller gets the original failInfo and null data; on
                        // success failInfo is null.
                        if (success) {
                            List<ImMsg> msgs = new ArrayList<>();
                            // Messages keep the server's order; for example, three strings yield
                            // three ImMsg entries at the same indexes.
                            for (int i = 0; i < Lang.count(data); i++) {
                                String tmp = data.get(i);
                                ImMsg msg = JsonUtils.parse(tmp, ImMsg.class);
                                msgs.add(msg);
                            }

                            // The caller's callback receives List<ImMsg>, not the List<String>
                            // this wrapper was declared with.
                            callback.onFinish(request, true, null, msgs);
                        } else {
                            callback.onFinish(request, false, failInfo, null);
                        }
                    }
                }, new TypeReference<List<String>>() {
                }, "聊天-拉取未读消息"))
        );
    }

    /**
     * Posts content, imgsUrl and type as JSON; mediaUrls goes out as one string field.
     */
    public static void submitFeedback(String feedback, String mediaUrls, int type, BaseHttpCallback<String> callback) {
        AssocArray array = AssocArray.array().add("content", feedback)
                                  .add("imgsUrl", mediaUrls)
                                  .add("type", type);
        Httper.submitAnyRequestAsync(Httper.getRequest()
                .actionPost()
                .url("https://api.example/common/feedback")
                .stringEntity(JsonUtils.toJson(array))
                .callback(new MyHttpCallback<String>(callback, String.class, ""))
        );
    }

    /**
     * The report body carries reportedUid, postId and type as JSON; the callback's text label is
     * empty here.
     */
    public static void submitSue(String beReportedUid, String postId, int type, BaseHttpCallback<String> callback) {
        AssocArray array = AssocArray.array().add("reportedUid", beReportedUid)
                                  .add("postId", postId)
                                  .add("type", type);
        Httper.submitAnyRequestAsync(Httper.getRequest()
                .actionPost()
                .url("https://api.example/common/report")
                .stringEntity(JsonUtils.toJson(array))
                .callback(new MyHttpCallback<String>(callback, String.class, ""))
        );
    }
}
