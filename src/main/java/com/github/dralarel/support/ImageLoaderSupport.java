/*
 * Abstraction for loading an image from a URI into an ImageView within an activity, optionally
 * reporting the result through an ImageLoadCallback.
 */
package com.github.dralarel.support;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoaderSupport {

    void setImageUri(Activity activity, ImageView imageView, String imgUrl);

    void setImageUri(Activity activity, ImageView imageView, String imgUrl, ImageLoadCallback callback);

}
