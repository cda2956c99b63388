/*
 * Moves the activity's root content view out of the window decor into a SlideLayout, which then
 * sits in the decor in its place. SlideLayout takes over a touch stream only when it starts within
 * 20dp of the left edge and moves right more than it moves vertically. From then on it shifts the
 * content by the finger's horizontal distance, and on release it either calls the callback or
 * animates the content back to 0.
 */
package org.torbevo.layout.slideback;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Slide-back for an activity: a drag that starts at the left edge moves the whole window content
 * with the finger; letting go past a third of the width calls onSlideBackUp, otherwise the content
 * springs back.
 */
public class SlideViewWrapper {

    public interface OnSlideBackUpCallback {
        void onSlideBackUp();
    }

    private final OnSlideBackUpCallback callback;

    public SlideViewWrapper(Activity activity, OnSlideBackUpCallback callback) {
        this.callback = callback;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // If the decor has no child yet, the layout is added empty, and content() returns null so
        // no drag is ever handled.
        View content = decor.getChildAt(0);
        SlideLayout layout = new SlideLayout(activity);
        if (content != null) {
            decor.removeView(content);
            layout.addView(content);
        }
        decor.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private class SlideLayout extends FrameLayout {
        private final int edge;
        private final int touchSlop;
        private float downX, downY;
        private boolean fromEdge;

        SlideLayout(Context context) {
            super(context);
            // The edge strip is 20dp wide, for example 60px at density 3.
            edge = (int) (20 * context.getResources().getDisplayMetrics().density);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        private View content() {
            return getChildCount() > 0 ? getChildAt(0) : null;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    // Only a down inside the edge strip can start a slide. The flag is checked
                    // again on every move.
                    fromEdge = downX <= edge;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getX() - downX;
                    // Takes over once the finger has moved right past the touch slop and further
                    // sideways than vertically. For example, dx 30, dy 10 and slop 24 intercepts.
                    // Later events then go to onTouchEvent.
                    if (fromEdge && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                        return true;
                    }
                    break;
                default:
                    // Up, cancel and any extra-pointer action clear the flag, so a gesture has to
                    // begin at the edge again.
                    fromEdge = false;
            }
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            View content = content();
            // Without an edge start, touches are not consumed and stay with the content views.
            if (content == null || !fromEdge) {
                return false;
            }
            // Clamped at 0, so moving back past the start point never shifts the content to the
            // left.
            float dx = Math.max(0, ev.getX() - downX);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    content.setTranslationX(dx);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    fromEdge = false;
                    // With a width of 1080px, letting go beyond 360px counts. The translation is
                    // reset before the callback so the content is not left offset. A cancel always
                    // springs back.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx > getWidth() / 3f) {
                        content.setTranslationX(0);
                        callback.onSlideBackUp();
                    } else {
                        content.animate().translationX(0).setDuration(200).start();
                    }
                    break;
            }
            return true;
        }
    }
}
