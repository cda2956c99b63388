/*
 * Wires a send-code TextView to request an SMS verification code for the number typed in a paired
 * field, and mirrors a process-wide countdown on that view. init stores the views and the from
 * value and installs the click handler. It also reattaches to a countdown that is already running,
 * so a newly opened screen keeps showing the remaining time. On a click, nothing happens while the
 * shared countdown runs. Otherwise the number is validated, the countdown starts, a tick callback
 * is attached and the request goes out. Tick callbacks are registered under the activity, and
 * clearTickDownCallback removes them.
 */
package com.melrimex.en.app.account.support;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.melrimex.en.AppUtils;
import com.melrimex.en.api.AccountApi;
import com.melrimex.en.utils.CountDownTimer;
import com.melrimex.en.utils.PhoneCodeGlobalCountDown;
import com.app.core.UI;
import com.app.core.UICallback;
import com.app.core.prompt.Toaster;

import org.torbevo.Kit;
import org.torbevo.core.Lang;
import org.torbevo.core.Strings;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;

public class CodeTextViewWrapper {

    private Activity activity;
    /**
     * Passed unchanged as the first argument of AccountApi.getVerificationCode.
     */
    private String from;
    TextView tv_code_send;
    TextView et_phone;

    public void init(Activity activity, TextView tv_code_send, TextView et_phone, String from){
        this.activity = activity;
        this.tv_code_send = tv_code_send;
        this.et_phone = et_phone;
        this.from = from;

        UI.onclick(tv_code_send, new UICallback() {
            @Override
            public void onClick(View v) {
                // The countdown is a global singleton, so a code sent from any screen blocks
                // sending here until that countdown finishes.
                if(PhoneCodeGlobalCountDown.INSTANCE.isRunning()){
                    return;
                }

                // The trimmed text must be non-empty and pass Strings.isMobile; otherwise a short
                // toast is shown and nothing is sent.
                String phone = Kit.textTrim(et_phone);
                if(Lang.isEmpty(phone) || !Strings.isMobile( phone )){
                    Toaster.toastShort("请输入正确的手机号");
                    return;
                }
                getCode(phone);
            }
        });

        // Only reattaches when a countdown is already in progress; otherwise the view keeps the
        // text it already has.
        if(PhoneCodeGlobalCountDown.INSTANCE.isRunning()){
            addTickDownCallback();
        }
    }

    /**
     * phone is the trimmed value from the click handler and is what gets sent. The field is read
     * again through AppUtils.text for the checks that use long toasts.
     */
    private void getCode(String phone){
        String typedPhone = AppUtils.text(et_phone);
        if ( Lang.isEmpty( typedPhone)  ) {
            Toaster.toastLong("请输入手机号");
        } else if (!Strings.isMobile(typedPhone)) {
            Toaster.toastLong("请输入正确的手机号");
        } else {
            // The countdown starts before the request is sent, and the request callback below
            // never stops it, so a failed request still blocks new clicks until the timer ends.
            PhoneCodeGlobalCountDown.INSTANCE.start();
            addTickDownCallback();
            AccountApi.getVerificationCode( from, phone, new BaseHttpCallback<String>(){
                @Override
                public void onFinish(AyoRequest request, boolean success, FailInfo info, String result) {
                    if ( success ) {
                        Toaster.toastLong("短信已发送，请注意查收~");
                    }else{
                        // On failure the toast shows the reason carried in FailInfo.
                        Toaster.toastLong(info.reason);
                    }
                }
            });
        }
    }

    private void addTickDownCallback(){
        // Clears any callback registered under this activity before adding one, so repeated init
        // calls or clicks do not stack text updates.
        clearTickDownCallback();

        if(PhoneCodeGlobalCountDown.INSTANCE.isRunning()){
            PhoneCodeGlobalCountDown.INSTANCE.getTimer().addCallback(activity, new CountDownTimer.Callback() {
                @Override
                public void onCountdown(long millisUntilFinished, long interval) {
                    // Shows millisUntilFinished as the timer delivers it, with no conversion,
                    // followed by the unit suffix.
                    tv_code_send.setText(""+millisUntilFinished+"秒");
                }

                @Override
                public void onFinish(long millisUntilFinished) {
                    // Puts the send label back when the countdown ends.
                    tv_code_send.setText("发送验证码");
                }
            });
        }
    }

    /**
     * The null check covers the case where the global countdown has no timer yet.
     */
    public void clearTickDownCallback(){
        if(PhoneCodeGlobalCountDown.INSTANCE.getTimer() != null){
            PhoneCodeGlobalCountDown.INSTANCE.getTimer().removeCallback(activity);
        }
    }
}
