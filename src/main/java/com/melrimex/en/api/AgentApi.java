/*
 * Wraps the union, agent and union-member endpoints: reading and creating a union or agent record,
 * listing the products for each, adding, leaving and removing broadcasters, paging broadcasters
 * and bills, and querying a broadcaster's profit over a time range. Requests are built with Httper
 * and submitted asynchronously. MyHttpCallback receives the expected result class, or a fastjson
 * TypeReference for list results, plus a label string. getBroadcasterProfitInfoSync is the one
 * blocking path: it submits without a callback, runs MyHttpCallback.onFinishSync itself and packs
 * the outcome into a SyncRequestResult.
 */
package com.melrimex.en.api;

import com.melrimex.en.model.AgentModel;
import com.melrimex.en.model.BillModel;
import com.melrimex.en.model.BroadcasterModel;
import com.melrimex.en.model.CommonProductModel;
import com.melrimex.en.model.ProfitModel;
import com.melrimex.en.model.UnionModel;
import com.alibaba.fastjson.TypeReference;

import java.util.List;

import org.torbevo.AssocArray;
import org.torbevo.JsonUtils;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.AyoResponse;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;

public class AgentApi {


    // 获取工会信息
    public static void getUnionInfo(BaseHttpCallback<UnionModel> callback) {
        String url = "https://api.example/live/union";
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionGet()
                        .url(url)
                        .callback(new MyHttpCallback(callback, UnionModel.class, "工会-查询信息--公会"))
        );
    }

    /**
     * Issues the same bare GET as getUnionInfo; the two differ only in url, result model and
     * label.
     */
    public static void getAgentInfo(BaseHttpCallback<AgentModel> callback) {
        String url = "https://api.example/live/agent";
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionGet()
                        .url(url)
                        .callback(new MyHttpCallback(callback, AgentModel.class, "工会-查询信息--区代"))
        );
    }

    /**
     * The parameter names differ from the JSON keys: nick goes under name, avator under avatar,
     * introduce under remarks, and the int rate under ratio. prepayid is passed under its own
     * name.
     */
    public static void createUnion(String nick, String avator, String introduce, int rate, String prepayid, BaseHttpCallback<String> callback) {
        String url = "https://api.example/live/union";
        AssocArray params = AssocArray.array()
                .add("prepayid", prepayid)
                .add("name", nick)
                .add("avatar", avator)
                .add("remarks", introduce)
                .add("ratio", rate);
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionPost()
                        .url(url)
                        .stringEntity(JsonUtils.toJson(params))
                        .callback(new MyHttpCallback(callback, String.class, "工会-创建工会"))
        );
    }

    /**
     * Here nick is sent as realName, while phone, areaId and prepayid go under keys of the same
     * name.
     */
    public static void createAgent(String nick, String avator, String phone, String areaId, String prepayid, BaseHttpCallback<String> callback) {
        String url = "https://api.example/live/agent";
        AssocArray params = AssocArray.array()
                .add("prepayid", prepayid)
                .add("realName", nick)
                .add("avatar", avator)
                .add("phone", phone)
                .add("areaId", areaId);
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionPost()
                        .url(url)
                        .stringEntity(JsonUtils.toJson(params))
                        .callback(new MyHttpCallback(callback, String.class, "工会-创建区代"))
        );
    }

    /**
     * Union and agent products come from the same endpoint and differ only by the type query
     * value, 6 here and 7 in getAgentProductInfo. The empty anonymous TypeReference subclass keeps
     * the List<CommonProductModel> type argument available at runtime, so fastjson can build a
     * typed list.
     */
    public static void getUnionProductInfo(BaseHttpCallback<List<CommonProductModel>> callback) {
        String url = "https://api.example/pay/product";
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionGet()
                        .url(url)
                        .queryString("type", "6")
                        .callback(new MyHttpCallback(callback, new TypeReference<List<CommonProductModel>>() {
                        }, "工会-工会商品列表"))
        );
    }

    public static void getAgentProductInfo(BaseHttpCallback<List<CommonProductModel>> callback) {
        String url = "https://api.example/pay/product";
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionGet()
                        .url(url)
                        .queryString("type", "7")
                        .callback(new MyHttpCallback(callback, new TypeReference<List<CommonProductModel>>() {
                        }, "工会-区代商品列表"))
        );
    }

    /**
     * The broadcaster_id argument is sent under the JSON key unionId.
     */
    public static void addBroadcaster(String broadcaster_id, BaseHttpCallback<String> callback) {
        String url = "https://api.example/live/union/anchor";
        AssocArray params = AssocArray.array()
                .add("unionId", broadcaster_id);
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionPost()
                        .url(url)
                        .stringEntity(JsonUtils.toJson(params))
                        .callback(new MyHttpCallback(callback, String.class, "工会-主播加入"))
        );
    }

    /**
     * Deletes the anchor resource without an id, while removeUnion puts a uid in the path; both
     * expect a String result.
     */
    public static void exitUnion(BaseHttpCallback<String> callback) {
        String url = "https://api.example/live/union/anchor";
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionDelete()
                        .url(url)
                        .callback(new MyHttpCallback(callback, String.class, "工会-主播退出"))
        );
    }

    public static void removeUnion(String uid, BaseHttpCallback<String> callback) {
        String url = "https://api.example/live/union/anchor/{uid}";
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionDelete()
                        .url(url)
                        .path("uid", uid)
                        .callback(new MyHttpCallback(callback, String.class, "工会-主播退出"))
        );
    }

    /**
     * The page number is sent as a decimal string with a fixed page size of 30. It is not clamped,
     * so 0 or a negative value is sent as given.
     */
    public static void getBroadcasterList(int pageNum, BaseHttpCallback<List<BroadcasterModel>> callback) {
        String url = "https://api.example/live/union/anchor";
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionGet()
                        .url(url)
                        .queryString("pageNum", pageNum + "")
                        .queryString("pageSize", "30")
                        .callback(new MyHttpCallback(callback, new TypeReference<List<BroadcasterModel>>() {
                        }, "工会-主播列表"))
        );
    }

    /**
     * The uid goes under auid, and the two longs go as decimal strings under beginTime and
     * endTime. This async form asks for a String result, while the sync variant below parses a
     * ProfitModel.
     */
    public static void getBroadcasterProfitInfo(String uid, long fromTime, long toTime, BaseHttpCallback<String> callback) {
        String url = "https://api.example/live/union/anchorInfo";
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionGet()
                        .url(url)
                        .queryString("auid", uid)
                        .queryString("beginTime", "" + fromTime)
                        .queryString("endTime", "" + toTime)
                        .callback(new MyHttpCallback(callback, String.class, "工会-主播收益"))
        );
    }

    public static SyncRequestResult<ProfitModel> getBroadcasterProfitInfoSync(String uid, long fromTime, long toTime) {
        String url = "https://api.example/live/union/anchorInfo";
        AyoRequest request = Httper.getRequest()
                .actionGet()
                .url(url)
                .queryString("auid", uid)
                .queryString("beginTime", "" + fromTime)
                .queryString("endTime", "" + toTime);
        // The MyHttpCallback gets a null caller callback because it is never attached to the
        // request; it only runs onFinishSync on the blocking response.
        MyHttpCallback callback = new MyHttpCallback(null, ProfitModel.class, "工会-主播收益");
        AyoResponse response = Httper.submitAnyRequestSync(request);
        // A null failInfo on the response counts as success. onFinishSync returns either a
        // FailInfo or the parsed result. The instanceof check turns a FailInfo into a
        // SyncRequestResult with success false and no data, and casts anything else to
        // ProfitModel.
        Object result = callback.onFinishSync(request, (response.failInfo==null), response.failInfo, response.data);
        if(result instanceof FailInfo){
            return new SyncRequestResult(false, null, (FailInfo)result);
        }else{
            return new SyncRequestResult(true, (ProfitModel)result, null);
        }
    }

    /**
     * Paged like getBroadcasterList, with 30 per page, and the results are parsed into a list of
     * BillModel.
     */
    public static void getUnionBillList(int pageNum, BaseHttpCallback<List<BillModel>> callback) {
        String url = "https://api.example/live/union/order";
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionGet()
                        .url(url)
                        .queryString("pageNum", pageNum + "")
                        .queryString("pageSize", "30")
                        .callback(new MyHttpCallback(callback, new TypeReference<List<BillModel>>() {
                        }, "工会-主播列表"))
        );
    }
}
