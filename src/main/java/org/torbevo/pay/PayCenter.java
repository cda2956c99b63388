/*
 * Single shared point for starting WeChat payments and holding the caller's result callback until
 * WXPayEntryActivity reports back. Call setWXInfo before a payment so the entry screen can build
 * its API with the app id, then payWx to send the request.
 */
package org.torbevo.pay;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class PayCenter {

    /**
     * 单例
     */
    private PayCenter() {
    }

    /**
     * Holder class idiom: the instance is built lazily and safely the first time getDefault runs.
     */
    private static final class InstanceHolder {
        private static final PayCenter instance = new PayCenter();
    }

    public static PayCenter getDefault() {
        return InstanceHolder.instance;
    }


    /**
     * Read by WXPayEntryActivity when it opens; if setWXInfo was never called it stays empty.
     */
    String WX_APP_ID = "";

    public void setWXInfo(String wxappId) {
        PayCenter.getDefault().WX_APP_ID = wxappId;
    }

    /**
     * Package-private so WXPayEntryActivity can clear it when it is destroyed.
     */
    PayCallback payCallback;

    public PayCallback getPayCallback() {
        return payCallback;
    }

    /**
     * The callback is stored before any check, so even the early error path leaves it set.
     */
    public void payWx(Activity context, PayPreOrderModel order, PayCallback payCallback) {
        this.payCallback = payCallback;
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, order.getAppid());
        msgApi.registerApp(order.getAppid());
        // If the installed app reports a lower API level, onError fires at once and no request is
        // sent.
        boolean supportPay = msgApi.getWXAppSupportAPI() >= 0x22000001;
        if (!supportPay) {
            payCallback.onError("不支持支付");
            return;
        }
        PayReq request = new PayReq();
        request.appId = order.getAppid();
        request.partnerId = order.getPartnerid();
        request.prepayId = order.getPrepayid();
        request.nonceStr = order.getNonceStr();
        request.timeStamp = order.getTimestamp();
        request.packageValue = order.getWxpackage();
        request.sign = order.getSign();
        request.extData = order.getExtData();
        msgApi.sendReq(request);
    }

    public void setPayCallback(PayCallback callback){

    }

}
