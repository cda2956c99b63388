/*
 * Receives the outcome of one image load, with the target view, the source URI and either the
 * bitmap or the exception.
 */
package com.github.dralarel.support;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 加载类回调接口
 */
public interface ImageLoadCallback {

    void onImageLoadFinish(boolean success, Exception e, ImageView target, String uri,
                           Bitmap bitmap);
}
