/*
 * Turns a list of image files into smaller JPEG files. The Builder collects paths, an output
 * directory, a size threshold and a logging flag. build() chooses the external cache directory
 * when no output directory is given, or the internal cache if none exists. syncCompress() runs
 * compress() for each path in turn and drops failed paths after logging them, so result indices
 * need not match input indices. compress() first reads only the image bounds to choose the sample
 * size, then decodes, rotates and writes.
 */
package org.torbevo.image.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Image compression: Biscuit.with(ctx).path(p).targetDir(dir).ignoreLessThan(kb).build()
 * .syncCompress(). Each image is decoded at a power-of-two sample size that brings its longer
 * side near MAX_SIDE, turned upright from its EXIF orientation, and written as a JPEG into
 * targetDir. Files of at most ignoreLessThan KB are returned as they are; images that fail are
 * left out of the result.
 */
public class Biscuit {

    private static final String TAG = "Biscuit";
    /**
     * With power-of-two sampling, the decoded longer side stays below about 2560 pixels, and it is
     * at least 1280 whenever sampling was applied.
     */
    private static final int MAX_SIDE = 1280;
    /**
     * JPEG quality on Bitmap.compress's 0–100 scale.
     */
    private static final int QUALITY = 66;
    /**
     * Shared by all instances and incremented under the Biscuit.class lock. Together with the
     * timestamp it keeps output names distinct within one process.
     */
    private static int sequence = 0;

    private final List<String> paths;
    private final String targetDir;
    private final long ignoreLessThanKb;
    private final boolean logging;

    private Biscuit(Builder b) {
        this.paths = b.paths;
        this.targetDir = b.targetDir;
        this.ignoreLessThanKb = b.ignoreLessThan;
        this.logging = b.logging;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private String targetDir;
        private long ignoreLessThan;
        private boolean logging;

        Builder(Context context) {
            this.context = context;
        }

        public Builder path(String path) {
            paths.add(path);
            return this;
        }

        public Builder targetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        /** Files of at most this many KB are not compressed. */
        public Builder ignoreLessThan(long kb) {
            this.ignoreLessThan = kb;
            return this;
        }

        public Builder loggingEnabled(boolean logging) {
            this.logging = logging;
            return this;
        }

        public Biscuit build() {
            if (targetDir == null) {
                File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
                targetDir = dir.getAbsolutePath();
            }
            return new Biscuit(this);
        }
    }

    /** Compresses on the calling thread; returns the paths of the results, in input order. */
    public ArrayList<String> syncCompress() {
        ArrayList<String> result = new ArrayList<>();
        for (String path : paths) {
            try {
                result.add(compress(path));
            } catch (CompressException e) {
                if (logging) Log.e(TAG, "compress failed: " + e.originalPath, e);
            }
        }
        return result;
    }

    private String compress(String path) throws CompressException {
        File src = path == null ? null : new File(path);
        if (src == null || !src.isFile()) {
            throw new CompressException("no such file", path);
        }
        // The threshold is in KB, so ignoreLessThan(100) returns files of up to 102,400 bytes
        // unchanged. With the default 0, only empty files pass.
        if (src.length() <= ignoreLessThanKb * 1024) {
            if (logging) Log.i(TAG, "kept as is (" + src.length() + " bytes): " + path);
            return path;
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        // The bounds-only pass reads the dimensions without allocating pixels. The dimensions stay
        // non-positive when the file is not a decodable image.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        if (o.outWidth <= 0 || o.outHeight <= 0) {
            throw new CompressException("not an image", path);
        }
        int sample = 1;
        // Example: a 4000x3000 image gives 4000/2 = 2000 ≥ 1280, so sample becomes 2. Then 4000/4
        // = 1000 stops the loop, and the image decodes at 2000x1500.
        while (Math.max(o.outWidth, o.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        o.inJustDecodeBounds = false;
        o.inSampleSize = sample;
        Bitmap bmp = BitmapFactory.decodeFile(path, o);
        if (bmp == null) {
            throw new CompressException("cannot decode", path);
        }
        int degrees = rotation(path);
        if (degrees != 0) {
            Matrix m = new Matrix();
            m.postRotate(degrees);
            Bitmap rotated = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
            // createBitmap may return the same bitmap when no transform is needed, so the source
            // is recycled only when a new bitmap was made.
            if (rotated != bmp) bmp.recycle();
            bmp = rotated;
        }
        File dir = new File(targetDir);
        // Creation failure matters only when the directory still does not exist afterwards.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new CompressException("cannot create " + targetDir, path);
        }
        File out;
        synchronized (Biscuit.class) {
            // Output is named "<epoch millis>_<sequence>.jpg" inside the target directory.
            out = new File(dir, System.currentTimeMillis() + "_" + (sequence++) + ".jpg");
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            if (!bmp.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos)) {
                throw new CompressException("cannot encode", path);
            }
        } catch (IOException e) {
            throw new CompressException(e.getMessage(), path, e);
        } finally {
            // Runs after any outcome of the write, so the bitmap is released even when encoding
            // fails; the stream close error is ignored.
            bmp.recycle();
            if (fos != null) try { fos.close(); } catch (IOException ignored) { }
        }
        if (logging) Log.i(TAG, path + " (" + src.length() + " bytes) -> " + out + " (" + out.length() + " bytes)");
        return out.getAbsolutePath();
    }

    private static int rotation(String path) {
        try {
            // Only the three plain rotation tags map to degrees. Mirrored orientations, a missing
            // tag and an IOException all give 0.
            int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            return o == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : o == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                    : o == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        } catch (IOException e) {
            return 0;
        }
    }
}
