/*
 * Sign-in for a caller's ShareCallback. WeChat sign-in creates the WeChat API, checks that the app
 * is installed, registers the app id, and sends a SendAuth request with a timestamped state,
 * keeping the callback and state until the answer comes back. WXEntryActivity hands that answer to
 * onWxAuthResp, which takes the waiting callback once and sorts the answer into cancel, failure or
 * success. On success a background thread swaps the code for the open id through LibSocialUtils'
 * blocking HTTP access. Every outcome reaches the callback on the main thread through post; other
 * platforms fail at once.
 */
package org.torbevo.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.torbevo.social.callback.ShareCallback;
import org.torbevo.social.model.SocialAccountInfo;

/**
 * Third-party sign-in. Platforms: 1 Weibo, 2 QQ, 4 WeChat. WeChat goes through the WeChat app
 * (SendAuth); its answer arrives at WXEntryActivity, and the code is exchanged for the open id with
 * the platform app id and secret. QQ and Weibo sign-in are not available: the caller is told so.
 */
public class SocialCenter {
    public static final int PLATFORM_QQ = 2;
    public static final int PLATFORM_WECHAT = 4;
    private static final String TAG = "social";
    private static final SocialCenter INSTANCE = new SocialCenter();

    private final Handler main = new Handler(Looper.getMainLooper());
    private String appIdWx = "";
    private String appSecretWx = "";
    private String platformAppIdWx = "";
    private String scopeWx = "snsapi_userinfo";
    private String appIdQQ = "";
    /**
     * Callback and state of the one WeChat request awaiting its answer; a new login overwrites
     * both, so only the latest caller hears back.
     */
    private ShareCallback pending;
    private String pendingState;

    public static SocialCenter getDefault() {
        return INSTANCE;
    }

    public void setAppIdWx(String appId) {
        appIdWx = appId;
    }

    /** secret and platformAppId are used to exchange the auth code; scope is what the user grants. */
    public void setPlatformInfoWx(String appSecret, String platformAppId, String scope) {
        appSecretWx = appSecret;
        platformAppIdWx = platformAppId;
        scopeWx = scope;
    }

    public void setAppIdQQ(String appId) {
        appIdQQ = appId;
    }

    String getAppIdWx() {
        return appIdWx;
    }

    public void login(int platform, Activity activity, final ShareCallback callback) {
        if (platform == PLATFORM_WECHAT) {
            loginWx(activity, callback);
        } else if (platform == PLATFORM_QQ) {
            SocialLogger.i(TAG, "QQ sign-in refused (app id " + appIdQQ + ")");
            fail(callback, new UnsupportedOperationException("QQ sign-in is not available"), "暂不支持QQ登录");
        } else {
            fail(callback, new UnsupportedOperationException("platform " + platform + " is not supported"), "暂不支持该登录方式");
        }
    }

    private void loginWx(Activity activity, ShareCallback callback) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appIdWx, true);
        if (!api.isWXAppInstalled()) {
            fail(callback, new IllegalStateException("WeChat is not installed"), "未安装微信");
            return;
        }
        api.registerApp(appIdWx);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = scopeWx;
        // "login_" followed by the current milliseconds; onWxAuthResp compares it with the state
        // in WeChat's answer.
        req.state = "login_" + System.currentTimeMillis();
        // Stored before sendReq so that an answer arriving straight after the send finds its
        // callback.
        pending = callback;
        pendingState = req.state;
        if (!api.sendReq(req)) {
            // Cleared on refusal so a later answer cannot reach a callback that has already been
            // told of the failure.
            pending = null;
            fail(callback, new IllegalStateException("WeChat refused the request"), "微信登录请求失败");
        }
    }

    /** QQ sign-in never starts, so there is no QQ result to take. */
    public void tryToGetQQCallback(int requestCode, int resultCode, Intent data) {
    }

    /** Called by WXEntryActivity with WeChat's answer to our SendAuth request. */
    void onWxAuthResp(BaseResp resp) {
        // Taken and cleared first, so each request's callback hears at most once; a second answer
        // finds null.
        final ShareCallback callback = pending;
        pending = null;
        // An answer with no waiting caller, or one that is not a SendAuth answer, is dropped here.
        if (callback == null || !(resp instanceof SendAuth.Resp)) return;
        final SendAuth.Resp auth = (SendAuth.Resp) resp;
        if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onCancel();
                }
            });
        } else if (resp.errCode != BaseResp.ErrCode.ERR_OK || pendingState == null || !pendingState.equals(auth.state)) {
            // Reached on any error code other than cancel, or when the state does not match the
            // one sent.
            fail(callback, new IllegalStateException("WeChat auth error " + resp.errCode), "微信授权失败：" + resp.errStr);
        } else {
            // requestGet blocks, so the exchange runs on its own thread rather than on the thread
            // that delivered the answer.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    exchangeCode(auth.code, callback);
                }
            }, "wx-auth").start();
        }
    }

    private void exchangeCode(String code, final ShareCallback callback) {
        try {
            String body = LibSocialUtils.http().requestGet("https://api.weixin.qq.com/sns/oauth2/access_token?appid="
                    + platformAppIdWx + "&secret=" + appSecretWx + "&code=" + code + "&grant_type=authorization_code");
            JSONObject json = JSON.parseObject(body);
            // The JSON may be null for an empty body; only openid is read from it.
            final String openid = json == null ? null : json.getString("openid");
            if (openid == null || openid.isEmpty()) {
                fail(callback, new IllegalStateException("no openid: " + body), "微信登录失败");
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    SocialAccountInfo info = new SocialAccountInfo();
                    info.platform = PLATFORM_WECHAT;
                    info.openid = openid;
                    callback.onLoginSuccess(info);
                }
            });
        } catch (RuntimeException e) {
            // Runtime failures from the HTTP access or the JSON parsing are reported as a failed
            // sign-in.
            fail(callback, e, "微信登录失败");
        }
    }

    /**
     * Logs first, then posts onFail, so it can be called from the main thread and the wx-auth
     * thread alike.
     */
    private void fail(final ShareCallback callback, final Exception e, final String msg) {
        SocialLogger.e(TAG, msg + " -- " + e.getMessage());
        post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(e, msg);
            }
        });
    }

    private void post(Runnable r) {
        // The only route by which callbacks run, which keeps them all on the main thread.
        main.post(r);
    }
}
