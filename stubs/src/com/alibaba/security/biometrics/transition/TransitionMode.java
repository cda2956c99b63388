// Stand-in for Alibaba's real-person verification SDK (not served): how its screen would slide in.
package com.alibaba.security.biometrics.transition;

public enum TransitionMode {
    NULL, BOTTOM
}
