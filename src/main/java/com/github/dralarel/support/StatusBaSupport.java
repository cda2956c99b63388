/*
 * Abstraction for styling an activity's status bar, either by a light or dark theme or around a
 * custom title bar view.
 */
package com.github.dralarel.support;

import android.app.Activity;
import android.view.View;

public interface StatusBaSupport {

    /**
     * 设置状态栏样式
     */
    void setStatusBarByTheme(Activity activity, boolean dark);

    /**
     * 直接通过View来设置自定义TitleBar
     */
    void setCustomTitleBar(Activity activity, View view);
}
