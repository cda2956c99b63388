package com.melrimex.en;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.app.core.view.TitleBarWrapper;
import com.gyf.immersionbar.ImmersionBar;

/**
 * Status bar and title bar set-up shared by the screens.
 */
public class AppUI {

    /** White status bar with dark icons; content sits below it. */
    public static void handleStatusBar(Activity act) {
        handleStatusBar(act, false);
    }

    /** night gives a black bar with light icons. */
    public static void handleStatusBar(Activity act, boolean night) {
        ImmersionBar.with(act).reset()
                .statusBarColorInt(night ? Color.BLACK : Color.WHITE)
                .statusBarDarkFont(!night)
                .fitsSystemWindows(true)
                .init();
    }

    /** Transparent status bar drawn over the content. */
    public static void handleStatusBarFullScreen(Activity act) {
        ImmersionBar.with(act).reset()
                .transparentStatusBar()
                .fitsSystemWindows(false)
                .init();
    }

    public static TitleBarWrapper handleTitleBar(Activity act, View titleBar, String title) {
        return TitleBarWrapper.bind(act, titleBar, title);
    }

    public static void setTextStrikeThru(TextView tv) {
        tv.getPaint().setFlags(tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
