// Stand-in for Alibaba's real-person verification SDK (not served): result callback.
package com.alibaba.security.realidentity;

public interface ALRealIdentityCallback {
    void onAuditResult(ALRealIdentityResult result, String errorMessage);
}
