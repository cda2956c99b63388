package org.torbevo.image.photo;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * Loads a picture for the photo viewer; progressView is shown while loading and hidden when done.
 */
public interface ImageEngine {
    void loadImage(Context context, String imageUrl, ImageView imageView, View progressView);
}
