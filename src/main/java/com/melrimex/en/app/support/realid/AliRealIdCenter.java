/*
 * Runs a real-person identity check through the Alibaba cloud identity SDK. `init` configures the
 * SDK once and sets the static `inited` flag, and `verify` calls `init` itself if that has not
 * happened yet. Each step then starts inside the callback of the one before: first a verify token
 * is fetched from the server, then the SDK flow is started with that token. The SDK result is
 * written to a JSON file, a pass is uploaded to the server, and the outcome is shown as a toast.
 */
package com.melrimex.en.app.support.realid;

import android.content.Context;

import com.melrimex.en.api.CommonApi;
import com.alibaba.security.biometrics.theme.ALBiometricsConfig;
import com.alibaba.security.biometrics.transition.TransitionMode;
import com.alibaba.security.cloud.CloudRealIdentityTrigger;
import com.alibaba.security.realidentity.ALRealIdentityCallback;
import com.alibaba.security.realidentity.ALRealIdentityResult;
import com.app.core.prompt.Toaster;

import org.torbevo.AssocArray;
import org.torbevo.JsonUtils;
import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;

public class AliRealIdCenter {

    /**
     * Set only by `init`, so `verify` can tell whether the SDK still needs initializing.
     */
    private static boolean inited;

    public static void init(Context context){
        CloudRealIdentityTrigger.initialize(context, true, buildALBiometricsConfig());
        inited = true;
    }

    /**
     * Builds the SDK configuration with sound turned off and the bottom transition mode.
     */
    private static ALBiometricsConfig buildALBiometricsConfig() {
        ALBiometricsConfig.Builder builder = new ALBiometricsConfig.Builder();
        builder.setNeedSound(false);
        builder.transitionMode = TransitionMode.BOTTOM;
        return builder.build();
    }

    public static void verify(Context context){
        if(!inited){
            init(context);
        }
        // The token request is asynchronous and `verify` returns at once. The SDK starts only when
        // the request succeeds; otherwise the failure reason is toasted.
        CommonApi.getVerifyToken(new BaseHttpCallback<String>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo info, String verifyToken) {
                if(success){
                    CloudRealIdentityTrigger.start(context,verifyToken,new ALRealIdentityCallback() {
                        @Override
                        public void onAuditResult(ALRealIdentityResult auditResult, String errorMessage) {
                            // The result and error message are saved under keys "data" and "s" as
                            // pretty JSON in the app's files directory. This happens before the
                            // branch, so every outcome is recorded.
                            Lang.file_put_content(context.getFilesDir().getAbsolutePath() + "/实人认证结果.json", JsonUtils.toJsonPretty(AssocArray.array().add("data",auditResult).add("s", errorMessage)));

                            // Only `AUDIT_PASS` triggers the upload. Any other result just shows a
                            // toast and never contacts the server.
                            if(auditResult== ALRealIdentityResult.AUDIT_PASS){
                                CommonApi.uploadVerifyResult(new BaseHttpCallback<String>() {
                                    @Override
                                    public void onFinish(AyoRequest request, boolean success, FailInfo info, String resultdata) {
                                        if(success){
                                            Toaster.toastLong("认证成功");
                                        }else{
                                            // `info.reason` is read only on failure, so `info` is
                                            // expected to be non-null whenever `success` is false.
                                            Toaster.toastLong("认证出错："+info.reason);
                                        }
                                    }
                                });
                            }else {
                                Toaster.toastLong("认证失败");
                            }
                        }
                    });
                }else {
                    Toaster.toastLong(info.reason);
                }
            }
        });
    }
}
