/*
 * Builds and submits the account and authentication requests: token refresh, verification codes,
 * login by code, password or third-party identity, phone and password changes, third-party
 * binding, logout and bind info. Each method starts from Httper.getRequest(), sets an HTTP verb
 * and a url, and adds path values, query strings or a JSON body built from an AssocArray. It then
 * passes the request to Httper.submitAnyRequestAsync. The caller's BaseHttpCallback is wrapped in
 * a MyHttpCallback along with the result type expected from the response. Every method returns
 * void, so outcomes can only reach the caller through that callback, and no state is kept between
 * calls.
 */
package com.melrimex.en.api;

import com.melrimex.en.app.account.model.LoginCodeResponseModel;
import com.melrimex.en.model.BindInfoModel;

import org.torbevo.AssocArray;
import org.torbevo.JsonUtils;
import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;

public class AccountApi {

    /**
     * Takes no caller callback, and the inner onFinish body is empty, so this method passes
     * nothing about the refresh outcome back to its caller.
     */
    public static void refreshToken() {
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionGet()
                        .url("https://api.example/auth/refreshToken")
                        .callback(new MyHttpCallback<>(new BaseHttpCallback<String>(){
                            @Override
                            public void onFinish(AyoRequest ayoRequest, boolean success, FailInfo failInfo, String result) {
                            }
                        }, String.class, "登录-刷新token"))
        );
    }

    /**
     * @param type  login, change_phone or change_password; any other value requests the bare base url
     */
    public static void getVerificationCode(String type, String phone, BaseHttpCallback<String> callback) {
        // The type string picks the path suffix. For example, "change_phone" gives
        // /auth/send/phone/{phone}, while "change_password" uses a suffix with no {phone}
        // placeholder. The literal is the receiver of equals, so a null type just falls through to
        // the bare base url without throwing.
        String url = "https://api.example";
        if ("login".equals(type)) {
            url += "/auth/send/login/{phone}";
        } else if ("change_phone".equals(type)) {
            url += "/auth/send/phone/{phone}";
        } else if ("change_password".equals(type)) {
            url += "/auth/send/pwd";
        }
        // The phone value is bound under the name phone, matching the {phone} placeholder in the
        // url, and the response is expected as a String.
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionGet()
                        .url(url)
                        .path("phone", Lang.snull(phone))
                        .callback(new MyHttpCallback(callback, String.class))
        );
    }

    /**
     * Sends the same request as getVerificationCode with type change_phone, except that mobile
     * goes in as the path value directly, without passing through Lang.snull.
     */
    public static void getVerificationCodeForChangeMobile(String mobile, BaseHttpCallback<String> callback) {
        String url = "https://api.example/auth/send/phone/{phone}";
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionGet()
                        .url(url)
                        .path("phone", mobile)
                        .callback(new MyHttpCallback(callback, String.class))
        );
    }

    /**
     * Posts phone and code as a JSON body, and the callback receives a LoginCodeResponseModel
     * parsed from the response.
     */
    public static void loginByCode(String mobile, String verificationCode, BaseHttpCallback<LoginCodeResponseModel> callback) {
        String url = "https://api.example/auth/login/code";
        AssocArray params = AssocArray.array()
                .add("phone", mobile)
                .add("code", verificationCode);
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionPost()
                        .url(url)
                        .stringEntity(JsonUtils.toJson(params))
                        .callback(new MyHttpCallback(callback, LoginCodeResponseModel.class))
        );
    }

    /**
     * Uses the same endpoint and body as loginByCode, plus type and openId, so a code login and a
     * third-party identity travel in one request. The type is sent as an int, not a string.
     */
    public static void loginByCodeForThirdParty(String mobile, String verificationCode, int type, String openId, BaseHttpCallback<LoginCodeResponseModel> callback) {
        String url = "https://api.example/auth/login/code";
        AssocArray params = AssocArray.array()
                .add("phone", mobile)
                .add("code", verificationCode)
                .add("type", type)
                .add("openId", openId);
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionPost()
                        .url(url)
                        .stringEntity(JsonUtils.toJson(params))
                        .callback(new MyHttpCallback(callback, LoginCodeResponseModel.class))
        );
    }

    /**
     * The userName argument is sent under the JSON key phone, alongside password.
     */
    public static void loginByPwd(String userName, String pwd, BaseHttpCallback<LoginCodeResponseModel> callback) {
        String url = "https://api.example/auth/login/pwd";
        AssocArray params = AssocArray.array()
                .add("phone", userName)
                .add("password", pwd);
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionPost()
                        .url(url)
                        .stringEntity(JsonUtils.toJson(params))
                        .callback(new MyHttpCallback(callback, LoginCodeResponseModel.class))
        );
    }

    /**
     * Posts only the third-party type and openId to a separate login endpoint; no phone or code is
     * sent.
     */
    public static void loginByThirdParty(int type, String openId, BaseHttpCallback<LoginCodeResponseModel> callback) {
        String url = "https://api.example/auth/login/other";
        AssocArray params = AssocArray.array()
                .add("type", type)
                .add("openId", openId);
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionPost()
                        .url(url)
                        .stringEntity(JsonUtils.toJson(params))
                        .callback(new MyHttpCallback(callback, LoginCodeResponseModel.class))
        );
    }

    //老账户 修改为new  手机号
    public static void changePhone(String phoneNew, String verificationCode, BaseHttpCallback<String> callback) {
        // Unlike changePwd, the new phone and code go as query string values on a PUT that has no
        // body.
        String url = "https://api.example/auth/changePhone";
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionPut()
                        .url(url)
                        .queryString("newPhone", phoneNew)
                        .queryString("code", verificationCode)
                        .callback(new MyHttpCallback(callback, String.class))
        );
    }

    //绑定第三方账号
    public static void bindThirdParty(int type, String openId, BaseHttpCallback<String> callback) {
        // Sends the same type and openId body as loginByThirdParty, but to a different endpoint,
        // and expects a String result.
        String url = "https://api.example/auth/changeOther";
        AssocArray params = AssocArray.array()
                .add("type", type)
                .add("openId", openId);
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionPost()
                        .url(url)
                        .stringEntity(JsonUtils.toJson(params))
                        .callback(new MyHttpCallback(callback, String.class))
        );
    }

    /**
     * Sends the code and the new password as a JSON PUT body under the keys code and newPassword.
     */
    public static void changePwd(String code, String pwd, BaseHttpCallback<String> callback) {
        String url = "https://api.example/auth/changePwd";
        AssocArray params = AssocArray.array()
                .add("code", code)
                .add("newPassword", pwd);
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionPut()
                        .url(url)
                        .stringEntity(JsonUtils.toJson(params))
                        .callback(new MyHttpCallback(callback, String.class))
        );
    }

    public static void logout(BaseHttpCallback<String> callback) {
        String url = "https://api.example/auth/logout";
        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionGet()
                        .url(url)
                        .callback(new MyHttpCallback(callback, String.class))
        );
    }

    /**
     * A GET with no parameters whose response is parsed into a BindInfoModel.
     */
    public static void getBindInfo(BaseHttpCallback<BindInfoModel> callback) {
        String url = "https://api.example/auth/info";

        Httper.submitAnyRequestAsync(
                Httper.getRequest()
                        .actionGet()
                        .url(url)
                        .callback(new MyHttpCallback(callback, BindInfoModel.class))
        );
    }
}
