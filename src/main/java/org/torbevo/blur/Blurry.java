/*
 * Blurs a bitmap and shows it in an ImageView through a two-step builder: Composer collects
 * radius, sampling, tint and async, and from() binds a bitmap in an ImageComposer whose into()
 * runs the blur. blur() works on an ARGB_8888 copy, not on the given bitmap. With async it runs on
 * a new thread and posts the result to the main looper to set the image.
 */
package org.torbevo.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Blurs a bitmap into an ImageView: Blurry.with(ctx).radius(r).sampling(s).color(c).async()
 * .from(bitmap).into(view). The bitmap is scaled down by sampling, box-blurred three times with
 * radius pixels (close to a Gaussian), then tinted with color drawn over it.
 */
public class Blurry {

    public static Composer with(Context context) {
        return new Composer(context);
    }

    public static class Composer {
        final Context context;
        /**
         * Defaults: radius 25, full size (sampling 1) and color 0, which skips the tint.
         */
        int radius = 25;
        int sampling = 1;
        int color = 0;
        boolean async;

        Composer(Context context) {
            this.context = context;
        }

        public Composer radius(int radius) {
            this.radius = radius;
            return this;
        }

        public Composer sampling(int sampling) {
            // Kept at least 1, so the division in blur() never divides by zero.
            this.sampling = Math.max(1, sampling);
            return this;
        }

        public Composer color(int color) {
            this.color = color;
            return this;
        }

        public Composer async() {
            this.async = true;
            return this;
        }

        public ImageComposer from(Bitmap bitmap) {
            return new ImageComposer(this, bitmap);
        }
    }

    public static class ImageComposer {
        private final Composer c;
        private final Bitmap source;

        ImageComposer(Composer composer, Bitmap source) {
            this.c = composer;
            this.source = source;
        }

        public void into(final ImageView target) {
            // A missing bitmap or view does nothing, with no error.
            if (source == null || target == null) {
                return;
            }
            if (!c.async) {
                target.setImageBitmap(blur());
                return;
            }
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap out = blur();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            target.setImageBitmap(out);
                        }
                    });
                }
            }, "blurry").start();
        }

        private Bitmap blur() {
            // Sampling 4 turns 1000x600 into 250x150; Math.max keeps at least one pixel per side.
            int w = Math.max(1, source.getWidth() / c.sampling);
            int h = Math.max(1, source.getHeight() / c.sampling);
            Bitmap bmp = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
            int[] px = new int[w * h];
            bmp.getPixels(px, 0, w, 0, 0, w, h);
            int[] tmp = new int[w * h];
            // Each pass blurs rows from px into tmp, then columns from tmp back into px, so the
            // result always ends in px.
            for (int pass = 0; pass < 3; pass++) {
                boxBlur(px, tmp, w, h, c.radius, true);
                boxBlur(tmp, px, w, h, c.radius, false);
            }
            bmp.setPixels(px, 0, w, 0, 0, w, h);
            // SRC_ATOP paints the colour only where the blurred pixels are, in proportion to their
            // alpha.
            if (c.color != 0) {
                new Canvas(bmp).drawColor(c.color, PorterDuff.Mode.SRC_ATOP);
            }
            return bmp;
        }

        /** One pass of a sliding-window mean along rows (horizontal) or columns. */
        private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
            // len is the length of one line, lines the number of lines to blur.
            int len = horizontal ? w : h;
            int lines = horizontal ? h : w;
            for (int line = 0; line < lines; line++) {
                int a = 0, rr = 0, g = 0, b = 0;
                int count = 0;
                // Starting window for pixel 0 covers -r..r clipped to the line, so edge pixels
                // average fewer values; with r = 2 it holds pixels 0..2 and count is 3.
                for (int i = -r; i <= r; i++) {
                    if (i >= 0 && i < len) {
                        int p = in[index(line, i, w, horizontal)];
                        // Channels are summed separately; alpha uses >>> so it stays 0..255 and
                        // never goes negative.
                        a += p >>> 24; rr += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                        count++;
                    }
                }
                for (int i = 0; i < len; i++) {
                    // Writes the window mean, then slides it: pixel i - r leaves and i + r + 1
                    // enters, giving the window for i + 1 in constant time.
                    out[index(line, i, w, horizontal)] = ((a / count) << 24) | ((rr / count) << 16) | ((g / count) << 8) | (b / count);
                    int leave = i - r, enter = i + r + 1;
                    if (leave >= 0) {
                        int p = in[index(line, leave, w, horizontal)];
                        a -= p >>> 24; rr -= (p >> 16) & 0xff; g -= (p >> 8) & 0xff; b -= p & 0xff;
                        count--;
                    }
                    if (enter < len) {
                        int p = in[index(line, enter, w, horizontal)];
                        a += p >>> 24; rr += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                        count++;
                    }
                }
            }
        }

        private static int index(int line, int i, int w, boolean horizontal) {
            // Row-major index: line is the row when horizontal and the column otherwise.
            return horizontal ? line * w + i : i * w + line;
        }
    }
}
