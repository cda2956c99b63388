/*
 * Static helpers for activity screens. They start activities, set click listeners and bind the
 * view with id titleBar to a TitleBarWrapper. They also set the status bar color and mode, toggle
 * the window fullscreen flag and show or hide the system bars.
 */
package com.app.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.app.core.view.TitleBarWrapper;

import org.torbevo.StatusBarUtil;

public class UI {

    public static void startActivity(Activity fromActivity, Intent intent){
        fromActivity.startActivity(intent);
    }

    public static void startActivity(Activity fromActivity, Class<?> toActivity){
        fromActivity.startActivity(new Intent(fromActivity, toActivity));
    }

    public static void onclick(View view, UICallback callback){
        // UICallback is passed as the click listener, so it must be a View.OnClickListener.
        view.setOnClickListener(callback);
    }

    public static TitleBarWrapper handleTitleBar(Activity activity, String title){
        View view = activity.findViewById(R.id.titleBar);
        TitleBarWrapper wrapper = TitleBarWrapper.bind(activity, view, title);

        return wrapper;
    }

    public static TitleBarWrapper handleTitleBarDrakMode(Activity activity, String title){
        View view = activity.findViewById(R.id.titleBar);
        // The same steps as handleTitleBar(Activity, String).
        TitleBarWrapper wrapper = TitleBarWrapper.bind(activity, view, title);

        return wrapper;
    }

    public static TitleBarWrapper handleTitleBar(Fragment fragment, View contentView, String title){
        // The title bar is looked up in the given content view, not in the activity. getActivity
        // is null while the fragment is detached.
        View view = contentView.findViewById(R.id.titleBar);
        return TitleBarWrapper.bind(fragment.getActivity(), view, title);
    }


    public static void handleStatusBarCommon(Activity activity, boolean fit){
        // Sets a white status bar with alpha 0 and light mode. When fit is true, setTranslucent
        // with alpha 0 is applied afterwards.
        StatusBarUtil.setColor(activity, Color.WHITE, 0);
        StatusBarUtil.setLightMode(activity);
        if (fit){
            StatusBarUtil.setTranslucent(activity, 0);
        }
    }

    /**
     * 全屏模式
     * @param activity
     * @param isFullScreen
     */
    public static void setFullScreen(Activity activity, boolean isFullScreen){
        if(isFullScreen){
            // Read-modify-write on the window attributes: OR sets the fullscreen bit, and AND with
            // its complement clears only that bit, leaving the other flags alone.
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags|=WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(attrs);
        } else {
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags&=(~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().setAttributes(attrs);
        }
    }

    /**
     * 显示和隐藏系统ui
     * @param activity
     * @param visible
     */
    public static void setSystemUIVisible(Activity activity, boolean visible) {
        if (visible) {
            // setSystemUiVisibility replaces the whole flag set. Passing only the stable and
            // sticky flags therefore clears the hide flags set by the other branch and brings the
            // bars back.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            activity.getWindow().getDecorView().setSystemUiVisibility(option);
        } else {
            // Hides the status and navigation bars and lays content out behind them. With
            // immersive sticky, a swipe shows the bars only for a while.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION          //隐藏导航栏
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;              //全屏
            activity.getWindow().getDecorView().setSystemUiVisibility(option);
        }
    }


}
