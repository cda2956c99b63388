/*
 * Screen the WeChat SDK opens with the payment result. It rebuilds the API from the app id kept in
 * PayCenter, hands each incoming intent to the SDK, and onResp turns the result code into one call
 * on PayCenter's stored callback before closing.
 */
package org.torbevo.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_wx_entry);

        // Uses the id set through PayCenter.setWXInfo, so that must run before a payment starts.
        api = WXAPIFactory.createWXAPI(this, PayCenter.getDefault().WX_APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes getIntent return the newest intent for any later reader.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
        // Responses of other types are neither reported nor close the screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // With no stored callback the result is dropped and the screen simply closes.
            if (PayCenter.getDefault().getPayCallback() == null) {
                finish();
                return;
            }
            // Each code maps to exactly one callback call; for example code -2 calls onCancel,
            // while codes -1, -3 to -6 call onError with their own messages.
            switch (resp.errCode) {
                case 0://成功
                    PayCenter.getDefault().getPayCallback().onOk();
                    break;
                case -1://普通错误类型
                    PayCenter.getDefault().getPayCallback().onError("ERR_COMM-" + resp.errStr);
                    break;
                case -2://用户点击取消并返回
                    PayCenter.getDefault().getPayCallback().onCancel();
                    break;
                case -3://发送失败
                    PayCenter.getDefault().getPayCallback().onError("ERR_SENT_FAILED");
                    break;
                case -4://授权失败
                    PayCenter.getDefault().getPayCallback().onError("deny");
                    break;
                case -5://微信不支持
                    PayCenter.getDefault().getPayCallback().onError("不支持支付");
                    break;
                case -6:
                    PayCenter.getDefault().getPayCallback().onError("支付被禁用");
                    break;
                // Any code not listed above, such as -7, reports "unkonwn".
                default:
                    PayCenter.getDefault().getPayCallback().onError("unkonwn");
                    break;
            }
            // The screen closes once a pay response has been handled.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the shared callback here means a later response, with no new payWx call, finds
        // null and is dropped.
        PayCenter.getDefault().payCallback = null;
    }
}
