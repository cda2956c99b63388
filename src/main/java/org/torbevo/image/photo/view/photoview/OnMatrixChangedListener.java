package org.torbevo.image.photo.view.photoview;

import android.graphics.RectF;

/**
 * 矩阵发生变化时回调
 */
public interface OnMatrixChangedListener {

    /**
     * 图片位置、大小发生变化时回调
     */
    void onMatrixChanged(RectF rect);
}
