// Stand-in for Alibaba's real-person verification SDK (not served): there is no camera or cloud
// service, so every verification answers "not verified" (AUDIT_NOT) on the main thread.
package com.alibaba.security.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.security.biometrics.theme.ALBiometricsConfig;
import com.alibaba.security.realidentity.ALRealIdentityCallback;
import com.alibaba.security.realidentity.ALRealIdentityResult;

public class CloudRealIdentityTrigger {

    public static void initialize(Context context, boolean needWaitingForFinish, ALBiometricsConfig config) {
    }

    public static void start(Context context, String verifyToken, final ALRealIdentityCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAuditResult(ALRealIdentityResult.AUDIT_NOT, "real-person verification is not available");
            }
        });
    }
}
