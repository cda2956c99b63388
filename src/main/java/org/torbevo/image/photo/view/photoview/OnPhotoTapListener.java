package org.torbevo.image.photo.view.photoview;

import android.widget.ImageView;

/**
 * Photo-only tap callback. Use OnViewTapListener to also receive taps on the surrounding
 * whitespace.
 */
public interface OnPhotoTapListener {
    /**
     * A callback to receive where the user taps on a photo. You will only receive a callback if the
     * user taps on the actual photo, tapping on 'whitespace' will be ignored.
     *
     * @param view - View the user tapped.
     * @param x - where the user tapped from the left of the View.
     * @param y - where the user tapped from the top of the View.
     */
    void onPhotoTap(ImageView view, float x, float y);
}
