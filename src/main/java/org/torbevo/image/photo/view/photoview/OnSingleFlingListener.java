/*
 * Callback that receives both MotionEvents of a fling and its velocities, and returns a boolean to
 * the caller.
 */
package org.torbevo.image.photo.view.photoview;

import android.view.MotionEvent;

public interface OnSingleFlingListener {
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
