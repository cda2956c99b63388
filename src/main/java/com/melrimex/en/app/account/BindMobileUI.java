/*
 * Finishes a third-party login for an account that has no phone yet. The user enters a phone
 * number and an SMS code, and these are sent together with the type and openid carried in the
 * start intent. On success, the returned token and user info are stored through
 * MyUser.refreshUser. The page then opens either home or profile editing, depending on whether the
 * profile detail exists. CodeTextViewWrapper runs the get-code countdown and is cleared when the
 * page is destroyed.
 */
package com.melrimex.en.app.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.core.model.AuthTokenModel;
import com.app.core.prompt.Prompt;
import com.app.core.prompt.Toaster;
import com.melrimex.en.AppUI;
import com.melrimex.en.AppUtils;
import com.melrimex.en.MyUser;
import com.melrimex.en.R;
import com.melrimex.en.api.AccountApi;
import com.melrimex.en.app.MyBaseActivity;
import com.melrimex.en.app.account.model.LoginCodeResponseModel;
import com.melrimex.en.app.account.support.CodeTextViewWrapper;
import com.melrimex.en.app.launcher.HomeUI;
import com.melrimex.en.view.support.MyOnClickCallback;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;

/**
 * Binds a phone (SMS code) to a third-party account that has none yet, and logs in with it.
 */
public class BindMobileUI extends MyBaseActivity {

    /** type and openid are those of the third-party login (see AccountApi.loginByThirdParty). */
    public static Intent getStartIntent(Context context, int type, String openid) {
        Intent intent = new Intent(context, BindMobileUI.class);
        intent.putExtra("type", type);
        intent.putExtra("openid", openid);
        return intent;
    }

    /**
     * Set up in onCreate2; it reads the phone number from et_account when asked for a code.
     */
    private CodeTextViewWrapper codeTextViewWrapper;

    @Override
    protected boolean needLogin() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_bind_mobile;
    }

    @Override
    protected void onCreate2(View contentView, Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);
        AppUI.handleTitleBar(this, findViewById(R.id.titleBar), "绑定手机号");
        AppUI.handleStatusBar(this);
        codeTextViewWrapper = new CodeTextViewWrapper();
        codeTextViewWrapper.init(this, (TextView) id(R.id.tv_get_code), (TextView) id(R.id.et_account), "login");
        AppUtils.setOnClick(id(R.id.btn_login), new MyOnClickCallback() {
            @Override
            protected void onClick2(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Final because the success callback stores it as the username.
        final String phone = AppUtils.text((EditText) id(R.id.et_account));
        String code = AppUtils.text((EditText) id(R.id.et_code));
        // Only emptiness is checked, phone first; any format check is left to the server.
        if (Lang.isEmpty(phone)) {
            Toaster.toastLong("请输入手机号");
            return;
        }
        if (Lang.isEmpty(code)) {
            Toaster.toastLong("请输入验证码");
            return;
        }
        // The dialog stays up until onFinish dismisses all dialogs of this activity, on success
        // and on failure alike.
        Prompt.showProgressDialog(this);
        AccountApi.loginByCodeForThirdParty(phone, code, Lang.rint(getIntent(), "type"), Lang.rstring(getIntent(), "openid"),
                new BaseHttpCallback<LoginCodeResponseModel>() {
                    @Override
                    public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, LoginCodeResponseModel r) {
                        Prompt.dismissAllDialog(getActivity2());
                        if (!success) {
                            Toaster.toastLong(failInfo.reason);
                            return;
                        }
                        // A fresh token model is built; refreshUser fills its userId from the user
                        // info when that is empty and notifies login listeners when nobody was
                        // logged in before.
                        AuthTokenModel m = new AuthTokenModel();
                        m.setUsername(phone);
                        m.setAccess_token(r.getToken());
                        m.setDetailUpdated(r.hasDetail());
                        m.setUserInfo(r.getUserInfo());
                        MyUser.refreshUser(m);
                        // hasDetail true goes straight home, false goes to profile editing first;
                        // finish removes this page so Back does not return to it.
                        startActivity(r.hasDetail() ? HomeUI.getStartIntent(getActivity2()) : InfoEditUI.getStartIntent(getActivity2()));
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy2() {
        super.onDestroy2();
        // Stops the countdown so its ticks no longer reach this finished page's views.
        if (codeTextViewWrapper != null) codeTextViewWrapper.clearTickDownCallback();
    }
}
