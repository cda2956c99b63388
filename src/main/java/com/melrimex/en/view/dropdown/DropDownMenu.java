package com.melrimex.en.view.dropdown;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A menu that drops down from an anchor view. Only one shows at a time: getInstance closes the
 * one before.
 */
public class DropDownMenu {
    private static DropDownMenu current;

    private final Activity activity;
    private PopupWindow popup;

    private DropDownMenu(Activity activity) {
        this.activity = activity;
    }

    public static DropDownMenu getInstance(Activity activity) {
        if (current != null) current.dismiss();
        current = new DropDownMenu(activity);
        return current;
    }

    /**
     * @param mode 1 drops below the anchor; any other value shows at the top of the screen
     */
    public void show(int width, int height, View content, View anchor, int mode) {
        if (activity.isFinishing()) return;
        popup = new PopupWindow(content, width, height, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        if (mode == 1) {
            popup.showAsDropDown(anchor);
        } else {
            popup.showAtLocation(anchor, Gravity.TOP, 0, 0);
        }
    }

    public void dismiss() {
        if (popup != null && popup.isShowing()) popup.dismiss();
        popup = null;
        if (current == this) current = null;
    }
}
