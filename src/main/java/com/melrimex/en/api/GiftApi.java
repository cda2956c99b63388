/*
 * Covers gift-related calls: the product list of gifts, the current user's sent or received gift
 * orders, withdrawing a gift order, and opening a one-on-one IM room. Each method takes a request
 * from Httper.getRequest, so auth headers are already set. It then submits the request
 * asynchronously with a MyHttpCallback for the expected type.
 */
package com.melrimex.en.api;

import com.melrimex.en.model.CommonProductModel;
import com.melrimex.en.model.Gift2Model;
import com.alibaba.fastjson.TypeReference;

import java.util.List;

import org.torbevo.http.callback.BaseHttpCallback;

public class GiftApi {
    /**
     * Queries the product endpoint with a fixed type value of 2 and 30 items per page; page is
     * sent as given.
     */
    public static void getGiftList(int page, BaseHttpCallback<List<CommonProductModel>> callback) {
        Httper.submitAnyRequestAsync(Httper.getRequest()
                .actionGet()
                .url("https://api.example/pay/product")
                .queryString("type", "2")
                .queryString("pageSize", "30")
                .queryString("pageNum", "" + page)
                .callback(new MyHttpCallback<List<CommonProductModel>>(callback, new TypeReference<List<CommonProductModel>>() {
                }))
        );
    }

    /**
     * isSent picks the path: true gives /pay/order/send and false gives /pay/order/receive; the
     * callback label follows the same choice.
     */
    public static void getGiftMeSendOrReceive(boolean isSent, int pageNum, BaseHttpCallback<List<Gift2Model>> callback) {
        Httper.submitAnyRequestAsync(Httper.getRequest()
                .actionGet()
                .url("https://api.example" + (isSent ? "/pay/order/send" : "/pay/order/receive"))
                .queryString("pageSize", "30")
                .queryString("pageNum", "" + pageNum)
                .callback(new MyHttpCallback<List<Gift2Model>>(callback, new TypeReference<List<Gift2Model>>() {
                }, "礼物-" + (isSent ? "送的" : "收的")))
        );
    }

    /**
     * 一对一聊天
     */
    public static void create1on1Room(String userId, BaseHttpCallback<String> callback) {
        // Uses the IM host rather than the API host; the diamond lets the compiler infer
        // MyHttpCallback<String> from callback.
        Httper.submitAnyRequestAsync(Httper.getRequest()
                                           .actionGet()
                                           .url("https://im.example/im/room/{suid}")
                                           .path("suid", userId)
                                           .callback(new MyHttpCallback<>(callback, String.class))
        );
    }

    /**
     * Withdrawal is a GET with orderId in the path; the result comes back as a raw String.
     */
    public static void retrieveGift(String orderId, BaseHttpCallback<String> callback) {
        Httper.submitAnyRequestAsync(Httper.getRequest()
                .actionGet()
                .url("https://api.example/pay/order/cancel/{orderId}")
                .path("orderId", orderId)
                .callback(new MyHttpCallback<String>(callback, String.class, "礼物-撤回"))
        );
    }

}
