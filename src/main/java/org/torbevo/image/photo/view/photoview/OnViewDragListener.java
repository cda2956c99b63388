/*
 * Callback that receives the horizontal and vertical offsets of a drag.
 */
package org.torbevo.image.photo.view.photoview;

public interface OnViewDragListener {

    /**
     * 当图片拖动时回调
     */
    void onDrag(float dx, float dy);
}
