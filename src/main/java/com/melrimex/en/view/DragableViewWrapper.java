/*
 * Lets a view be dragged by changing its margin layout parameters, then slides it to the right
 * screen edge when the finger lifts. The owning view forwards onMeasure and onTouchEvent here.
 * onMeasure caches the measured size, which both the move clamps and the release animation use. A
 * down event stores the touch point, and later move events shift the margins once the finger is
 * more than 10 pixels from it. Up or cancel starts the slide.
 */
package com.melrimex.en.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;

import org.torbevo.AppCore;
import org.torbevo.core.Lang;

@SuppressLint("AppCompatCustomView")
public class DragableViewWrapper {
    private boolean move = true;

    private float downX;
    private float downY;
    private int width;
    private int height;

    private View view;
    private Context context;
    /**
     * Nothing in this class sets it to true, so while it is false horizontal movement adds 0 to
     * leftMargin and only topMargin follows the finger.
     */
    private boolean canDragHorizontal = false;//是否可以水平拖动

    public DragableViewWrapper(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Must run after the view's own measure pass because it reads getMeasuredWidth and
     * getMeasuredHeight; the spec arguments are ignored.
     */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = view.getMeasuredWidth();
        height = view.getMeasuredHeight();
    }

    /**
     * Returns 0 when the system bool resource is missing (getIdentifier gives 0) or false.
     * Otherwise it returns the system navigation bar height dimension in pixels.
     */
    public int getNavigationBarHeight() {
        int result = 0;
        Resources rs = AppCore.app().getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool",
                "android");
        if (id != 0 && rs.getBoolean(id)) {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height",
                    "dimen", "android");
            //获取NavigationBar的高度
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public void isMove(boolean move) {
        this.move = move;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Returning true while disabled still consumes every event, so the view takes the gesture
        // without moving.
        if (!move) return true;
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                MarginLayoutParams layoutParams = (MarginLayoutParams) view.getLayoutParams();
                Log.e("kid", "ACTION_MOVE");
                float moveX = event.getX() - downX;
                float moveY = event.getY() - downY;
                if (Math.abs(moveX) > 10 || Math.abs(moveY) > 10) {//这里要给出阈值
                    view.setPressed(false);
                    Log.e("kid", "Drag");
                    layoutParams.leftMargin = (int) (layoutParams.leftMargin + (canDragHorizontal ? moveX : 0));
                    layoutParams.topMargin = (int) (layoutParams.topMargin + moveY);
                    //限制不可超出屏幕高度
                    if (layoutParams.leftMargin <= 0) {
                        layoutParams.leftMargin = 0;
                    }
                    if (layoutParams.leftMargin >= Lang.screenWidth() - width) {
                        layoutParams.leftMargin = Lang.screenWidth() - width;
                    }
                    if (layoutParams.topMargin <= 0) {
                        layoutParams.topMargin = 0;
                    }
                    // The bottom limit leaves room for the view's height, the navigation bar and
                    // Lang.dip2px(50). For example, a 1920 screen, a view height of 200 and a bar
                    // of 100 give 1620, minus that last amount.
                    if (layoutParams.topMargin >= Lang.screenHeight() - height - getNavigationBarHeight() - Lang.dip2px(50)) {
                        layoutParams.topMargin = Lang.screenHeight() - height - getNavigationBarHeight() - Lang.dip2px(50);
                    }
                    view.setLayoutParams(layoutParams);

                }
                break;
            case MotionEvent.ACTION_CANCEL:
                view.setPressed(false);
                onFingerUp();
                break;
            case MotionEvent.ACTION_UP:
                view.setPressed(false);
                onFingerUp();
                break;
        }
        // Always true, so after ACTION_DOWN the view keeps receiving the rest of the gesture.
        return true;
    }

    private void onFingerUp() {
        // The target is the right edge: a screen width of 1080 and a view width of 200 give 880. A
        // margin already at or beyond that value returns without animating.
        final int initialLeft = Lang.screenWidth() - width;
        final MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
        if (lp.leftMargin >= initialLeft) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(lp.leftMargin, initialLeft);
        animator.setDuration(300);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int l = (Integer) animation.getAnimatedValue();
                lp.leftMargin = l;
                view.setLayoutParams(lp);
            }
        });
    }
}
