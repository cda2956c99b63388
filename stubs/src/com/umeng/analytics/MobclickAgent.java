// Stand-in for the UMeng analytics SDK (not served): page collection mode is accepted, nothing is recorded.
package com.umeng.analytics;

public class MobclickAgent {
    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
