/*
 * Handles wallet requests: a paged bill list, balance and withdrawable-amount reads, and a
 * withdrawal post. Each method builds one request, submits it asynchronously via Httper, and
 * delivers the parsed reply to the caller's callback.
 */
package com.melrimex.en.api;

import com.melrimex.en.model.BillModel;
import com.melrimex.en.model.WalletModel;
import com.alibaba.fastjson.TypeReference;

import java.util.List;

import org.torbevo.AssocArray;
import org.torbevo.JsonUtils;
import org.torbevo.http.callback.BaseHttpCallback;

public class WalletApi {
    /**
     * Asks for the full time range by sending beginTime 0 and endTime Long.MAX_VALUE as text,
     * which is 9223372036854775807. page is sent as given, with no clamping, unlike the list
     * methods in SnsApi and TopicApi. type appears in both the query and the wrapper label.
     */
    public static void getBillList(int type, int page, BaseHttpCallback<List<BillModel>> callback) {
        Httper.submitAnyRequestAsync(Httper.getRequest().actionGet()
                .url("https://backend.example/pay/order")
                .queryString("type", type + "")
                .queryString("beginTime", "0")
                .queryString("endTime", Long.MAX_VALUE + "")
                .queryString("pageNum", page + "")
                .queryString("pageSize", "30")
                .callback(new MyHttpCallback<List<BillModel>>(callback, new TypeReference<List<BillModel>>() {
                }, "钱包-账单列表-" + type))
        );
    }

    public static void getWalletInfo(BaseHttpCallback<String> callback) {
        Httper.submitAnyRequestAsync(Httper.getRequest().actionGet()
                .url("https://backend.example/pay/wallt")
                .callback(
                        new MyHttpCallback<String>(callback, String.class, "钱包-详情")
                )
        );
    }

    /**
     * The reply parses into WalletModel, while getWalletInfo keeps its reply as a raw string.
     */
    public static void getProfit(BaseHttpCallback<WalletModel> callback) {
        Httper.submitAnyRequestAsync(Httper.getRequest().actionGet()
                .url("https://backend.example/pay/profit")
                .callback(
                        new MyHttpCallback<WalletModel>(callback, WalletModel.class, "钱包-可提现金额")
                )
        );
    }

    /**
     * amount goes into the JSON body as an int, and the reply is a raw string.
     */
    public static void withdraw( int amount, BaseHttpCallback<String> callback) {
        AssocArray para = AssocArray.array()
                .add("amount", amount)
                ;

        Httper.submitAnyRequestAsync(Httper.getRequest().actionPost()
                .url("https://backend.example/pay/draw")
                .stringEntity(JsonUtils.toJson(para))
                .callback(new MyHttpCallback<String>(callback, String.class, "钱包-提现"))
        );
    }

}
