package com.app.core.prompt;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Wraps a content view in a wrap-content popup that closes on a touch outside it or on back.
 */
public class PopupWindowHelper {

    private final Activity activity;
    private final PopupWindow popupWindow;

    public PopupWindowHelper(Activity activity, View contentView) {
        this.activity = activity;
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background is what lets the popup see outside touches and close.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
    }

    /**
     * Shows the popup below anchor, moved by xoff/yoff px, aligned by gravity (0: left edges),
     * with animationStyle (0: none) for showing and hiding. Nothing is shown once the activity
     * is finishing.
     */
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity, int animationStyle) {
        if (activity.isFinishing()) return;
        popupWindow.setAnimationStyle(animationStyle);
        popupWindow.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    public void dismiss() {
        if (popupWindow.isShowing()) popupWindow.dismiss();
    }
}
