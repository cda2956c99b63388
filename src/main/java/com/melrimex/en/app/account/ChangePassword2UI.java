/*
 * Lets the user set a new password after proving ownership of a phone number with a verification
 * code. onCreate2 sets up the title and status bars, binds the view holder and calls initView.
 * initView wires the eye icon, the submit button and the alternative-option link, and starts the
 * code-sending helper on the account field. The eye toggle flips a flag that refreshEye turns into
 * icon and masking changes. The submit path validates the fields in order and sends the code and
 * password, closing the screen on success, while onDestroy2 clears the helper's countdown callback
 * so it cannot fire after the activity is gone.
 */
package com.melrimex.en.app.account;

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
import com.melrimex.en.R;
import com.melrimex.en.api.AccountApi;
import com.melrimex.en.app.MyBaseActivity;
import com.melrimex.en.app.account.support.CodeTextViewWrapper;
import com.melrimex.en.view.support.MyOnClickCallback;
import com.app.core.prompt.Prompt;
import com.app.core.prompt.Toaster;

import org.torbevo.core.Lang;
import org.torbevo.core.Strings;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;

public class ChangePassword2UI extends MyBaseActivity {

    /**
     * Holds the screen's views; its fields stay empty until ButterKnife.bind fills them in
     * onCreate2, so nothing may touch them before that call.
     */
    ChangePassword2UIViewHolder viewHolder = new ChangePassword2UIViewHolder();

    /**
     * Builds a plain launch intent that carries no extras.
     */
    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, ChangePassword2UI.class);
        return intent;
    }

    CodeTextViewWrapper codeTextViewWrapper;

    @Override
    protected void onCreate2(View savedInstanceState, Bundle arguments) {
        super.onCreate2(savedInstanceState, arguments);

        AppUI.handleTitleBar(this, findViewById(R.id.titleBar), "");
        AppUI.handleStatusBar(this);
        // Binds against the View passed to onCreate2 because the targets live on a separate holder
        // object; it must run before initView reads the holder's fields.
        ButterKnife.bind(viewHolder, savedInstanceState);
        initView();
    }

    private void initView() {
        AppUtils.setOnClick(viewHolder.iv_eye, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                toggleEye();
            }
        });
        AppUtils.setOnClick(viewHolder.btn_login, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                loginByCode();
            }
        });
        AppUtils.setOnClick(viewHolder.tv_option, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                startActivity(NoCodeUI.getStartIntent(getActivity2()));
            }
        });

        codeTextViewWrapper = new CodeTextViewWrapper();
        // The helper is tied to both the get-code button and the account field, so sending a code
        // draws on whatever number is typed there at the time.
        codeTextViewWrapper.init(getActivity2(), viewHolder.tv_get_code, viewHolder.et_account, "change_password");
    }

    /**
     * True means the password shows as plain text; it starts false so the field opens masked.
     */
    private boolean isEysOpen = false;

    private void toggleEye() {
        isEysOpen = !isEysOpen;
        refreshEye();
    }

    private void refreshEye() {
        // The icon shows the action that is available, so an open password gets the closed-eye
        // image.
        viewHolder.iv_eye.setImageResource(isEysOpen?R.drawable.ic_eye_close:R.drawable.ic_eye_open);
        if(isEysOpen){
            viewHolder.et_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        else{
            viewHolder.et_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        viewHolder.et_pwd.postInvalidate();
        //切换后将edittext光标置于末尾
        CharSequence charSequence = viewHolder.et_pwd.getText();
        // Changing the transformation method can move the cursor, and Selection.setSelection works
        // only on Spannable text, hence the type check before the cursor is placed after the last
        // character.
        if (charSequence instanceof Spannable) {
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, charSequence.length());
        }
    }

    private void loginByCode() {
        final String account = AppUtils.text(viewHolder.et_account);
        String code = AppUtils.text(viewHolder.et_code);
        String pwd = AppUtils.text(viewHolder.et_pwd);
        // Each failed check shows one toast and returns, so an empty number is reported before a
        // malformed one, and the code is checked before the password.
        if(Lang.isEmpty(account)){
            Toaster.toastLong("请输入手机号");
            return;
        }
        if(!Strings.isMobile(account)){
            Toaster.toastLong("请输入正确的手机号");
            return;
        }
        if(Lang.isEmpty(code)){
            Toaster.toastLong("请输入验证码");
            return;
        }
        if(Lang.isEmpty(pwd)){
            Toaster.toastLong("请输入密码");
            return;
        }
        Prompt.showProgressDialog(this);
        AccountApi.changePwd(code, pwd, new BaseHttpCallback<String>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo error, String ret) {
                // The progress dialog shown above is dismissed before either outcome is handled,
                // so a failure leaves no spinner on screen.
                Prompt.dismissAllDialog(getActivity2());
                if (success) {
                    Toaster.toastLong("密码修改成功");
                    onBackPressed();
                }
                else{
                    Toaster.toastLong(error.reason);
                }
            }
        });
    }

    @Override
    protected void onDestroy2() {
        super.onDestroy2();
        // Null-checked because the helper is only assigned inside initView.
        if(codeTextViewWrapper != null){
            codeTextViewWrapper.clearTickDownCallback();
        }
    }

    @Override protected int getLayoutId() { return R.layout.ac_change_password2; }

}
