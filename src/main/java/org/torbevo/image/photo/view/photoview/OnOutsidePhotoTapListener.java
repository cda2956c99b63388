package org.torbevo.image.photo.view.photoview;

import android.widget.ImageView;

/**
 * Counterpart of OnPhotoTapListener, for taps that land outside the drawn photo.
 */
public interface OnOutsidePhotoTapListener {
    /**
     * A callback to receive taps outside of the photo.
     *
     * @param imageView - View the user tapped.
     */
    void onOutsidePhotoTap(ImageView imageView);
}
