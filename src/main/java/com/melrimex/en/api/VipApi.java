/*
 * Handles membership and points requests. Product lists come from the shared product endpoint,
 * filtered by type, and parse into List<CommonProductModel>. Membership info parses into VipModel,
 * while the points balance and point purchases return raw strings. Both purchase methods post a
 * JSON body to one exchange endpoint. All calls are submitted asynchronously and report through
 * the caller's callback.
 */
package com.melrimex.en.api;

import com.melrimex.en.model.CommonProductModel;
import com.melrimex.en.model.VipModel;
import com.alibaba.fastjson.TypeReference;

import java.util.List;

import org.torbevo.AssocArray;
import org.torbevo.JsonUtils;
import org.torbevo.http.callback.BaseHttpCallback;

public class VipApi {
    /**
     * The type is built as 1 + "", which gives the query value "1".
     */
    public static void getVipList(BaseHttpCallback<List<CommonProductModel>> callback) {
        Httper.submitAnyRequestAsync(Httper.getRequest().actionGet()
                .url("https://backend.example/pay/product")
                .queryString("type", 1 + "")
                .callback(new MyHttpCallback<List<CommonProductModel>>(callback, new TypeReference<List<CommonProductModel>>() {
                }, "VIP-可购买VIP列表"))
        );
    }

    /**
     * Uses the same product endpoint, but with type "4".
     */
    public static void getFeeList(BaseHttpCallback<List<CommonProductModel>> callback) {
        Httper.submitAnyRequestAsync(Httper.getRequest().actionGet()
                .url("https://backend.example/pay/product")
                .queryString("type", "4")
                .callback(new MyHttpCallback<List<CommonProductModel>>(callback, new TypeReference<List<CommonProductModel>>() {
                }, "VIP-可购买VIP列表"))
        );
    }
    /**
     * Uses a different endpoint from the product list, though it sends the same type value "1".
     */
    public static void getVipInfo(BaseHttpCallback<VipModel> callback) {
        Httper.submitAnyRequestAsync(Httper.getRequest().actionGet()
                .url("https://backend.example/pay/mem")
                .queryString("type", 1 + "")
                .callback(new MyHttpCallback<VipModel>(callback, VipModel.class, "VIP-会员主页"))
        );
    }

    public static void getMyPoint(BaseHttpCallback<String> callback) {
        Httper.submitAnyRequestAsync(Httper.getRequest().actionGet()
                .url("https://backend.example/pay/integral")
                .callback(new MyHttpCallback<String>(callback, String.class, "积分-我的积分"))
        );
    }

    /**
     * productNum goes into the body as an int, alongside productId.
     */
    public static void buyByPoint(String productId, int productNum, BaseHttpCallback<String> callback) {
        AssocArray para = AssocArray.array()
                .add("productId", productId)
                .add("productNum", productNum)
                ;
        Httper.submitAnyRequestAsync(Httper.getRequest().actionPost()
                .url("https://backend.example/pay/integral/exchange")
                .stringEntity(JsonUtils.toJson(para))
                .callback(new MyHttpCallback<String>(callback, String.class, "积分-买东西"))
        );
    }
    /**
     * Quantity is fixed at 1, and accountId is sent under the key phone, so the body carries
     * phone, productId and productNum.
     */
    public static void buyFeeByPoint(String productId, String accountId, BaseHttpCallback<String> callback) {
        AssocArray para = AssocArray.array()
                .add("phone", accountId)
                .add("productId", productId)
                .add("productNum", 1)
                ;
        Httper.submitAnyRequestAsync(Httper.getRequest().actionPost()
                .url("https://backend.example/pay/integral/exchange")
                .stringEntity(JsonUtils.toJson(para))
                .callback(new MyHttpCallback<String>(callback, String.class, "积分-买东西"))
        );
    }
}
