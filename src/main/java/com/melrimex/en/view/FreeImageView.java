/*
 * ImageView that the user can drag. Measuring and touch handling are forwarded to a
 * DragableViewWrapper bound to this view.
 */
package com.melrimex.en.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class FreeImageView extends ImageView {
    DragableViewWrapper dragableViewWrapper;

    public FreeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragableViewWrapper = new DragableViewWrapper(context, this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after super.onMeasure so the wrapper reads the freshly measured size.
        dragableViewWrapper.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs for its side effects, such as press and click handling, but its result is
        // replaced by the wrapper's.
        super.onTouchEvent(event);
        return dragableViewWrapper.onTouchEvent(event);
    }
}
