/*
 * Turns raw touches on a RecyclerView into item tap and long-press callbacks through a
 * GestureDetector. Every intercepted event is fed to the detector, which calls back into the
 * abstract onItemClick or the optional onItemLongClick with the child under the finger and its
 * adapter position.
 */
package org.torbevo.list;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 简单的封装一下，通过手势识别回调条目的单击和长按。（注意，该listener在点击到item和footer时会回调）
 */
public abstract class OnItemClickListener extends RecyclerView.SimpleOnItemTouchListener {
    private GestureDetector mGestureDetector;

    public OnItemClickListener() {

    }

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView rv, MotionEvent e) {
        // Created lazily because the context, and the RecyclerView captured by the callbacks, are
        // only known here. The detector stays bound to the first RecyclerView it sees.
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // A tap on empty space between items finds no child, and nothing is reported.
                    View childView = rv.findChildViewUnder(e.getX(), e.getY());
                    if (childView == null) {
                        return false;
                    }
                    // This can be RecyclerView.NO_POSITION (-1) while adapter changes are still
                    // pending, so implementers should check for it.
                    int position = rv.getChildAdapterPosition(childView);
                    OnItemClickListener.this.onItemClick(childView, position);
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    super.onLongPress(e);
                    View childView = rv.findChildViewUnder(e.getX(), e.getY());
                    if (childView == null) {
                        return;
                    }
                    int position = rv.getChildAdapterPosition(childView);
                    OnItemClickListener.this.onItemLongClick(childView, position);
                }
            });
        }
        // Every event goes through the detector so that it can follow the whole down, move and up
        // sequence.
        return mGestureDetector.onTouchEvent(e);
    }

    public abstract void onItemClick(View view, int position);

    /**
     * Optional. It does nothing unless overridden.
     */
    public void onItemLongClick(View view, int position){

    }

}
