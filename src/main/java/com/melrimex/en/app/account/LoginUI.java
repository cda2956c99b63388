/*
 * Drives the phone-login screen, where the user enters a verification code or a password or signs
 * in through a social platform, and each successful path ends in onLoginOk. pageMode decides which
 * input row is shown and which request the login button sends. Phone and code or password are
 * checked locally before AccountApi is called, and a progress dialog covers each request until its
 * callback. Social login first gets an openid from SocialCenter, then asks the server, which
 * either logs the user in or sends them to BindMobileUI.
 */
package com.melrimex.en.app.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import butterknife.ButterKnife;

import com.melrimex.en.AppUI;
import com.melrimex.en.AppUtils;
import com.melrimex.en.MyUser;
import com.melrimex.en.R;
import com.melrimex.en.api.AccountApi;
import com.melrimex.en.app.MyBaseActivity;
import com.melrimex.en.app.account.model.LoginCodeResponseModel;
import com.melrimex.en.app.account.support.CodeTextViewWrapper;
import com.melrimex.en.app.account.support.LoginPageMode;
import com.melrimex.en.app.launcher.HomeUI;
import com.melrimex.en.view.support.MyOnClickCallback;
import com.app.core.Logs;
import com.app.core.model.AuthTokenModel;
import com.app.core.prompt.Prompt;
import com.app.core.prompt.Toaster;

import org.torbevo.JsonUtils;
import org.torbevo.core.Lang;
import org.torbevo.core.Strings;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.social.SocialCenter;
import org.torbevo.social.callback.ShareCallback;
import org.torbevo.social.model.SocialAccountInfo;

public class LoginUI extends MyBaseActivity {
    /**
     * Starts in code mode. toggleMode flips between CODE and PASSWORD, and refreshMode redraws the
     * screen to match.
     */
    LoginPageMode pageMode = LoginPageMode.CODE;
    LoginUIViewHolder viewHolder = new LoginUIViewHolder();

    /**
     * Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
     * context, so the flag is set only in that case.
     */
    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, LoginUI.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_login;
    }

    @Override
    protected boolean needLogin() {
        return false;
    }

    @Override
    protected void onCreate2(View rootView, Bundle savedInstanceState) {
        super.onCreate2(rootView, savedInstanceState);
        AppUI.handleStatusBar(this);
        // Binding must come before refreshMode and initView, because both read viewHolder fields
        // that stay null until this call.
        ButterKnife.bind(viewHolder, rootView);

        refreshMode();
        initView();
    }

    private void toggleMode() {
        if (pageMode.equals(LoginPageMode.CODE)) {
            pageMode = LoginPageMode.PASSWORD;
        } else {
            pageMode = LoginPageMode.CODE;
        }

        refreshMode();
    }

    /**
     * tv_mode names the other mode, the one a tap switches to: in code mode it reads password
     * login, and in password mode it reads code login. Only one of item_code and item_pwd is
     * visible at a time.
     */
    private void refreshMode() {
        if (pageMode == LoginPageMode.CODE) {
            viewHolder.tv_mode.setText("密码登录");
            viewHolder.tv_option.setText("收不到验证码?");

            viewHolder.item_pwd.setVisibility(View.GONE);
            viewHolder.item_code.setVisibility(View.VISIBLE);
        } else if (pageMode == LoginPageMode.PASSWORD) {
            viewHolder.tv_mode.setText("验证码登录");
            viewHolder.tv_option.setText("忘记密码?");

            viewHolder.item_pwd.setVisibility(View.VISIBLE);
            viewHolder.item_code.setVisibility(View.GONE);
        }
    }

    private void initView() {
        AppUtils.setOnClick(viewHolder.tv_mode, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                toggleMode();
            }
        });
        AppUtils.setOnClick(viewHolder.tv_option, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                onOptionClicked();
            }
        });
        AppUtils.setOnClick(viewHolder.iv_eye, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                toggleEye();
            }
        });
        AppUtils.setOnClick(findViewById(R.id.iv_log1_wx), new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                loginByThirdParty("微信", SocialCenter.PLATFORM_WECHAT);
            }
        });
        AppUtils.setOnClick(findViewById(R.id.iv_log1_qq), new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                loginByThirdParty("QQ", SocialCenter.PLATFORM_QQ);
            }
        });
        AppUtils.setOnClick(findViewById(R.id.iv_log1_wb), new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                // Weibo is passed as the literal 1, which matches the mapping in onLoginSuccess
                // below.
                loginByThirdParty("微博", 1);
            }
        });
        AppUtils.setOnClick(viewHolder.btn_login, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                // The request sent depends on pageMode at the moment of the click.
                if (pageMode == LoginPageMode.CODE) {
                    loginByCode();
                } else if (pageMode == LoginPageMode.PASSWORD) {
                    loginByPwd();
                }
            }
        });
        // The wrapper drives tv_get_code, using et_account and the "login" tag. It is kept in a
        // field so that onDestroy2 can clear its countdown callback.
        codeTextViewWrapper = new CodeTextViewWrapper();
        codeTextViewWrapper.init(getActivity2(), viewHolder.tv_get_code, viewHolder.et_account, "login");
    }

    private void loginByThirdParty(String tag, int platform) {
        SocialCenter.getDefault().login(platform, getActivity2(), new ShareCallback() {
            @Override
            public void onSuccess() {
                Toaster.toastLong("onSuccess");
            }

            @Override
            public void onCancel() {
                Toaster.toastLong("onCancel");
            }

            @Override
            public void onFail(Exception e, String errorMsg) {
                Toaster.toastLong("onFail");
            }

            @Override
            public void onLoginSuccess(SocialAccountInfo info) {
                Logs.logCommon(JsonUtils.toJson(info));
                // map social platform (1 = weibo, 2 = QQ, 4 = wechat) to the server's login type
                int type = 0;
                if (platform == 1) type = 2;
                else if (platform == SocialCenter.PLATFORM_QQ) type = 1;
                else if (platform == SocialCenter.PLATFORM_WECHAT) type = 0;
                // Example: a QQ login sends type 1 with the platform's openid. A platform that
                // matches none of the checks leaves type at 0, the same value sent for wechat.
                loginWithOpenId(type, info.openid);
            }
        });
    }

    private void loginWithOpenId(int type, String openid) {
        Prompt.showProgressDialog(this);
        AccountApi.loginByThirdParty(type, openid, new BaseHttpCallback<LoginCodeResponseModel>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo failinfo, LoginCodeResponseModel r) {
                // The dialog is dismissed before branching, so every outcome, failure included,
                // removes it.
                Prompt.dismissAllDialog(getActivity2());
                if (success) {
                    // A registered openid logs in under the phone number the server returns, since
                    // no number is typed on this path.
                    if (r.registerd()) {
                        onLoginOk(r.getPhone(), r);
                    } else {
                        Toaster.toastLong("请绑定手机号~");
                        // An unknown openid must first be tied to a phone number. type and openid
                        // go to BindMobileUI, and this screen closes through onBackPressed.
                        startActivity(BindMobileUI.getStartIntent(getActivity2(), type, openid));
                        onBackPressed();
                    }
                } else {
                    Toaster.toastLong(failinfo.reason);
                }
            }
        });
    }

    private void onOptionClicked() {
        // Only code mode has an action here: it opens NoCodeUI.
        if (pageMode.equals(LoginPageMode.CODE)) {
            startActivity(NoCodeUI.getStartIntent(getActivity2()));
        }
    }

    /**
     * True while the password is shown as plain text. It starts false, so et_pwd begins masked.
     */
    private boolean isEysOpen = false;

    private void toggleEye() {
        isEysOpen = !isEysOpen;
        refreshEye();
    }

    private void refreshEye() {
        // The icon shows the action a tap will take, so the closed-eye icon appears while the text
        // is visible.
        viewHolder.iv_eye.setImageResource(isEysOpen ? R.drawable.ic_eye_close : R.drawable.ic_eye_open);
        if (isEysOpen) {
            // HideReturnsTransformationMethod leaves the characters readable, while
            // PasswordTransformationMethod masks them.
            viewHolder.et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            viewHolder.et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        viewHolder.et_pwd.postInvalidate();
        //切换后将EditText光标置于末尾
        CharSequence charSequence = viewHolder.et_pwd.getText();
        // Selection works on a Spannable, so the cursor is moved only when the text is one.
        if (charSequence instanceof Spannable) {
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, charSequence.length());
        }
    }

    private void loginByCode() {
        String account = AppUtils.text(viewHolder.et_account);
        String code = AppUtils.text(viewHolder.et_code);
        // The checks run in order and stop at the first failure with a toast and no request: empty
        // phone, then a number Strings.isMobile rejects, then empty code. Example: phone "123"
        // with a code filled in stops at the format check.
        if (Lang.isEmpty(account)) {
            Toaster.toastLong("请输入手机号");
            return;
        }
        if (!Strings.isMobile(account)) {
            Toaster.toastLong("请输入正确的手机号");
            return;
        }
        if (Lang.isEmpty(code)) {
            Toaster.toastLong("请输入验证码");
            return;
        }
        // This dialog is closed in onFinish on both success and failure.
        Prompt.showProgressDialog(this);
        AccountApi.loginByCode(account, code, new BaseHttpCallback<LoginCodeResponseModel>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo failinfo, LoginCodeResponseModel r) {
                Prompt.dismissAllDialog(getActivity2());
                if (success) {
                    // The typed phone number becomes the stored username.
                    onLoginOk(account, r);
                } else {
                    Toaster.toastLong(failinfo.reason);
                }
            }
        });
    }

    private void loginByPwd() {
        String account = AppUtils.text(viewHolder.et_account);
        String pwd = AppUtils.text(viewHolder.et_pwd);
        // Same order of checks as loginByCode, with the password in place of the code.
        if (Lang.isEmpty(account)) {
            Toaster.toastLong("请输入手机号");
            return;
        }
        if (!Strings.isMobile(account)) {
            Toaster.toastLong("请输入正确的手机号");
            return;
        }
        if (Lang.isEmpty(pwd)) {
            Toaster.toastLong("请输入密码");
            return;
        }
        Prompt.showProgressDialog(this);
        AccountApi.loginByPwd(account, pwd, new BaseHttpCallback<LoginCodeResponseModel>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo failinfo, LoginCodeResponseModel r) {
                Prompt.dismissAllDialog(getActivity2());
                if (success) {
                    onLoginOk(account, r);
                } else {
                    Toaster.toastLong(failinfo.reason);
                }
            }
        });
    }

    /**
     * Saves the session through MyUser.refreshUser before navigating, so the next screen sees the
     * new token and user info. When hasDetail is false the user goes to InfoEditUI, otherwise to
     * HomeUI. Both branches leave this screen with onBackPressed.
     */
    private void onLoginOk(String account, LoginCodeResponseModel r) {
        AuthTokenModel m = new AuthTokenModel();
        m.setUsername(account);
        m.setAccess_token(r.getToken());
        m.setDetailUpdated(r.hasDetail());
        m.setUserInfo(r.getUserInfo());
        MyUser.refreshUser(m);

        if (!r.hasDetail()) {
            startActivity(InfoEditUI.getStartIntent(getActivity2()));
            onBackPressed();
        } else {
            startActivity(HomeUI.getStartIntent(getActivity2()));
            onBackPressed();
        }
    }

    /**
     * Set in initView and released in onDestroy2.
     */
    CodeTextViewWrapper codeTextViewWrapper;

    @Override
    protected void onDestroy2() {
        super.onDestroy2();
        // The null check covers a destroy that happens without initView having assigned the
        // wrapper.
        if (codeTextViewWrapper != null)
            codeTextViewWrapper.clearTickDownCallback();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The activity result is handed to SocialCenter, which checks it for a QQ login result.
        SocialCenter.getDefault().tryToGetQQCallback(requestCode, resultCode, data);
    }
}
