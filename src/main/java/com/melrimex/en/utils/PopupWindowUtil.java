/*
 * Computes where to place a popup so it stays on screen near a touch point, by measuring the
 * content view and comparing its size with the display size taken from resources.
 */
package com.melrimex.en.utils;

import android.content.Context;
import android.view.View;

public class PopupWindowUtil {

    /**
     * 例子：
     *      PopupWindow popupWindow = new PopupWindow(view,  WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
     *      int[] pos = PopupWindowUtil.calculatePopWindowPos(strokeImage,view,(int)event.getRawX(),(int)event.getRawY());
     *
     * @param anchorView popwindow的父view,如自己写布局，直接写 view ,否则写 view.getRootView()
     * @param contentView popwindow填充的 contentView
     * @param rawX 相对的位置
     * @param rawY 相对的位置
     * @return  根据 anchorView左上角的 rawX、rawY 计算 显示在 (rawX、rawY处或者在其左方/上方)
     */
    public static int[] calculatePopWindowPos(final View anchorView, final View contentView, final int rawX, final int rawY) {
        final int windowPos[] = new int[2];
        final int[] anchorLoc = new int[]{rawX, rawY};
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高宽
        final int screenHeight = getScreenHeight(anchorView.getContext());
        final int screenWidth = getScreenWidth(anchorView.getContext());
        // Measuring with zero specs (UNSPECIFIED) gives the content's natural size, which must be
        // known before choosing a side.
        contentView.measure(0, 0);
        int menuHeight = contentView.getMeasuredHeight();
        int menuWidth = contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] < menuHeight);
        //判断需要左移还是右移
        final boolean isNeedShowLeft = (screenWidth - anchorLoc[0] > menuWidth);
        // Example: screen height 1920, touch y 1800, menu height 300; only 120 pixels remain
        // below, so the popup's top goes to 1500.
        if (isNeedShowUp) {
            windowPos[1] = anchorLoc[1] - menuHeight;
        } else {
            windowPos[1] = anchorLoc[1];
        }
        // Example: screen width 1080, touch x 900, menu width 300; 180 is not more than 300, so
        // the popup starts at 600, left of the touch.
        if (isNeedShowLeft) {
            windowPos[0] = anchorLoc[0];
        } else {
            windowPos[0] = anchorLoc[0] - menuWidth;
        }
        // Returns {x, y} in screen pixels for the popup's top-left corner.
        return windowPos;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
