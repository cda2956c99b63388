// Stand-in for Alibaba's real-person verification SDK (not served): screen settings, kept but unused.
package com.alibaba.security.biometrics.theme;

import com.alibaba.security.biometrics.transition.TransitionMode;

public class ALBiometricsConfig {
    public final boolean needSound;
    public final TransitionMode transitionMode;

    private ALBiometricsConfig(Builder b) {
        needSound = b.needSound;
        transitionMode = b.transitionMode;
    }

    public static class Builder {
        private boolean needSound = true;
        public TransitionMode transitionMode = TransitionMode.NULL;

        public Builder setNeedSound(boolean needSound) {
            this.needSound = needSound;
            return this;
        }

        public ALBiometricsConfig build() {
            return new ALBiometricsConfig(this);
        }
    }
}
