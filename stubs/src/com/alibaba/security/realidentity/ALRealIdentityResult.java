// Stand-in for Alibaba's real-person verification SDK (not served): audit outcomes.
package com.alibaba.security.realidentity;

public enum ALRealIdentityResult {
    AUDIT_PASS, AUDIT_FAIL, AUDIT_NOT
}
