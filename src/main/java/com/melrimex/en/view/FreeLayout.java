/*
 * Makes a FlexTextView draggable by forwarding measuring and touch handling to a
 * DragableViewWrapper bound to this view.
 */
package com.melrimex.en.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import org.torbevo.view.textview.FlexTextView;

@SuppressLint("AppCompatCustomView")
public class FreeLayout extends FlexTextView {
    DragableViewWrapper dragableViewWrapper;

    public FreeLayout(Context context, AttributeSet attrs) {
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
        // super runs for its own touch handling, but its result is replaced by the wrapper's,
        // which is true.
        super.onTouchEvent(event);
        return dragableViewWrapper.onTouchEvent(event);
    }
}
