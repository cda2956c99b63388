/*
 * Implements the photo library's image loader with Glide. The URL is decoded as a bitmap and
 * fitted centred in the view, with a placeholder shown while loading and on error. The caller's
 * progress view is hidden when loading ends, whether it succeeded or failed.
 */
package com.melrimex.en.app.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.melrimex.en.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import org.torbevo.image.photo.ImageEngine;

public class GlideImageEngine implements ImageEngine {
    @Override
    public void loadImage(Context context, String imageUrl, ImageView imageView, final View progressView) {
        Glide
                .with(context)
                .asBitmap()
                .load(imageUrl)
                .apply(new RequestOptions()
                        .fitCenter()
                        .error(R.drawable.default_placeholder)
                )

                .placeholder(R.drawable.default_placeholder)
                .listener(new RequestListener<Bitmap>() {
                    // Both callbacks return false, so Glide still sets the bitmap or the error
                    // drawable on the target; they only hide progressView, which must not be null.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        progressView.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        progressView.setVisibility(View.GONE);
                        return false;
                    }
                }).into(imageView);
    }
}
