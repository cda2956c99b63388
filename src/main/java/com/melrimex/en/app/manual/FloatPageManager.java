/*
 * Gates and launches the two tutorial overlays. Each open method returns false when teaching is
 * disabled or the stored finished flag is set. Otherwise it measures the target views' screen
 * rects inside a view.post callback, then starts the overlay activity with hold animations.
 */
package com.melrimex.en.app.manual;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.melrimex.en.R;

import org.torbevo.sp.UserDefault;

public class FloatPageManager {

    //是否启用。当关闭时，永远不会弹出
    private static final boolean ENABLE_TEACH = true;

    /**
     * 新手引导的总标志，一旦整个引导过程完成，则设置此标志，以后不再显示
     */
    public static void setTutarialFinished(){
        // Keep the key spelling as it is: isTutarialFinished reads the same key, and a renamed key
        // would miss flags already saved.
        UserDefault.getInstance().put("tutaial_finished", true);
    }

    public static boolean isTutarialFinished(){
        return UserDefault.getInstance().get("tutaial_finished", false);
    }

    public static boolean openHome1(final Activity activity, final View view) {
        if(!ENABLE_TEACH || isTutarialFinished()) return false;

        // Deferred so that size and screen position are read on a later UI-thread pass, after
        // pending layout; returning true only means the launch was queued.
        view.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = getViewRectOnScreen(view);
                activity.startActivity(FloatHome1Activity.getStartIntent(activity, rect));
                activity.overridePendingTransition(R.anim.base_hold_stand, R.anim.base_hold_stand);
            }
        });

        return true;
    }

    public static boolean openHome2(final Activity activity, final View foreground, final View background) {
        if(!ENABLE_TEACH || isTutarialFinished()) return false;

        foreground.post(new Runnable() {
            @Override
            public void run() {
                Rect rect1 = getViewRectOnScreen(foreground);
                Rect rect2 = getViewRectOnScreen(background);
                activity.startActivity(FloatHome2Activity.getStartIntent(activity, rect1, rect2));
                activity.overridePendingTransition(R.anim.base_hold_stand, R.anim.base_hold_stand);
            }
        });

        return true;
    }

    /**
     * Example: an on-screen origin of (40, 300) and a size of 200 by 100 give left 40, top 300,
     * right 240 and bottom 400.
     */
    public static Rect getViewRectOnScreen(View view){
        Rect rect = new Rect();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        rect.left = location[0];
        rect.right = rect.left + view.getWidth();
        rect.top = location[1];
        rect.bottom = rect.top + view.getHeight();
        return rect;
    }
}
