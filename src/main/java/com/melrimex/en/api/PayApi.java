/*
 * Builds payment requests and hands each one to Httper for asynchronous submission, with the
 * parsed reply delivered to the caller's callback through a MyHttpCallback wrapper. Six order
 * methods post a JSON body of toUid, payType, productId and productNum to one unified-order
 * endpoint and expect a PayPreOrderModel back. They differ only in who receives the order, how the
 * quantity is sent, and the label string given to the wrapper. Two catalogue methods fetch product
 * lists from one product endpoint, choosing the list by a type query value. No state is kept
 * between calls.
 */
package com.melrimex.en.api;

import com.melrimex.en.MyUser;
import com.melrimex.en.model.CommonProductModel;
import com.alibaba.fastjson.TypeReference;

import java.util.List;

import org.torbevo.AssocArray;
import org.torbevo.JsonUtils;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.pay.PayPreOrderModel;

public class PayApi {

    /**
     * Orders a gift for another user, so toSuid fills toUid; the other order methods use the
     * current user's id from MyUser. productNum is sent as a string, so 3 becomes "3".
     */
    public static void createGiftOrder(String toSuid, String productId, int productNum, int payType, BaseHttpCallback<PayPreOrderModel> callback) {
        AssocArray para = AssocArray.array()
                .add("toUid", toSuid)
                .add("payType", payType)
                .add("productId", productId)
                .add("productNum", "" + productNum)
                ;
        // Returns at once; the outcome, success or failure, arrives later through callback,
        // wrapped so the reply is parsed as PayPreOrderModel.
        Httper.submitAnyRequestAsync(Httper.getRequest().actionPost()
                .url("https://backend.example/pay/unifiedorder")
                .stringEntity(JsonUtils.toJson(para))
                .callback(new MyHttpCallback<PayPreOrderModel>(callback, PayPreOrderModel.class, "下单-礼物"))
                );
    }

    /**
     * Quantity is fixed at one and sent as the string "1", and the buyer is also the recipient.
     */
    public static void createVipOrder(String productId, int payType, BaseHttpCallback<PayPreOrderModel> callback) {
        AssocArray para = AssocArray.array()
                .add("toUid", MyUser.getUid())
                .add("payType", payType)
                .add("productId", productId)
                .add("productNum", "1")
                ;
        Httper.submitAnyRequestAsync(Httper.getRequest().actionPost()
                .url("https://backend.example/pay/unifiedorder")
                .stringEntity(JsonUtils.toJson(para))
                .callback(new MyHttpCallback<PayPreOrderModel>(callback, PayPreOrderModel.class, "下单-VIP"))
        );
    }
    /**
     * The request body is the same as in createVipOrder, so nothing but productId and payType sets
     * this order apart from a VIP order; only the wrapper label differs.
     */
    public static void createUnionCreateOrder(String productId, int payType, BaseHttpCallback<PayPreOrderModel> callback) {
        AssocArray para = AssocArray.array()
                .add("toUid", MyUser.getUid())
                .add("payType", payType)
                .add("productId", productId)
                .add("productNum", "1")
                ;
        Httper.submitAnyRequestAsync(Httper.getRequest().actionPost()
                .url("https://backend.example/pay/unifiedorder")
                .stringEntity(JsonUtils.toJson(para))
                .callback(new MyHttpCallback<PayPreOrderModel>(callback, PayPreOrderModel.class, "下单-工会"))
        );
    }

    /**
     * Sends the same request as createUnionCreateOrder apart from the wrapper label.
     */
    public static void createAgentCreateOrder(String productId, int payType, BaseHttpCallback<PayPreOrderModel> callback) {
        AssocArray para = AssocArray.array()
                .add("toUid", MyUser.getUid())
                .add("payType", payType)
                .add("productId", productId)
                .add("productNum", "1")
                ;
        Httper.submitAnyRequestAsync(Httper.getRequest().actionPost()
                .url("https://backend.example/pay/unifiedorder")
                .stringEntity(JsonUtils.toJson(para))
                .callback(new MyHttpCallback<PayPreOrderModel>(callback, PayPreOrderModel.class, "下单-代理"))
        );
    }

    /**
     * Like createGiftOrder, but the recipient is the current user, and the caller's quantity is
     * still sent as a string.
     */
    public static void createTimeOrder(String productId, int productNum, int payType, BaseHttpCallback<PayPreOrderModel> callback) {
        AssocArray para = AssocArray.array()
                .add("toUid", MyUser.getUid())
                .add("payType", payType)
                .add("productId", productId)
                .add("productNum", "" + productNum)
                ;
        Httper.submitAnyRequestAsync(Httper.getRequest().actionPost()
                .url("https://backend.example/pay/unifiedorder")
                .stringEntity(JsonUtils.toJson(para))
                .callback(new MyHttpCallback<PayPreOrderModel>(callback, PayPreOrderModel.class, "下单-时间"))
        );
    }

    /**
     * productNum is passed as an int here rather than converted to a string, as createGiftOrder
     * and createTimeOrder do.
     */
    public static void createRechargeOrder(String productId, int productNum, int payType, BaseHttpCallback<PayPreOrderModel> callback) {
        AssocArray para = AssocArray.array()
                .add("toUid", MyUser.getUid())
                .add("payType", payType)
                .add("productId", productId)
                .add("productNum", productNum)
                ;
        Httper.submitAnyRequestAsync(Httper.getRequest().actionPost()
                .url("https://backend.example/pay/unifiedorder")
                .stringEntity(JsonUtils.toJson(para))
                .callback(new MyHttpCallback<PayPreOrderModel>(callback, PayPreOrderModel.class, "钱包-充值-创建订单"))
        );
    }

    /**
     * Requests the product list with type "0". The anonymous TypeReference subclass keeps the
     * generic element type, so the reply can be parsed into List<CommonProductModel>, which a
     * plain Class object cannot express.
     */
    public static void getCoinProductInfo(BaseHttpCallback<List<CommonProductModel>> callback) {
        Httper.submitAnyRequestAsync(Httper.getRequest().actionGet()
                .url("https://backend.example/pay/product")
                .queryString("type", "0")
                .callback(new MyHttpCallback<List<CommonProductModel>>(callback, new TypeReference<List<CommonProductModel>>() {
                }, "钱包-充值"))
        );
    }

    /**
     * Same endpoint as getCoinProductInfo, but it selects type "8".
     */
    public static void getTimeProductInfo(BaseHttpCallback<List<CommonProductModel>> callback) {
        Httper.submitAnyRequestAsync(Httper.getRequest().actionGet()
                .url("https://backend.example/pay/product")
                .queryString("type", "8")//时间产品
                .callback(new MyHttpCallback<List<CommonProductModel>>(callback, new TypeReference<List<CommonProductModel>>() {
                }, "时长--时长列表"))
        );
    }
}
