package org.torbevo.video.retriever;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * Reads duration, size and a first-frame thumbnail of a video (or the duration of an audio file)
 * with MediaMetadataRetriever on a worker thread. Local paths and http(s) URLs are accepted.
 */
public class VideoRetriver {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void retriveVideoAsync(Context context, String path, VideoRetriverCallback callback) {
        retrive(context.getApplicationContext(), path, true, callback);
    }

    public static void retriveAudioAsync(Context context, String path, VideoRetriverCallback callback) {
        retrive(context.getApplicationContext(), path, false, callback);
    }

    private static void retrive(final Context context, final String path, final boolean video, final VideoRetriverCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                VideoInfo info = null;
                Exception error = null;
                try {
                    info = read(context, path, video);
                } catch (Exception e) {
                    error = e;
                }
                final VideoInfo fInfo = info;
                final Exception fError = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onRetriveFinish(fInfo != null, fInfo, fError);
                        }
                    }
                });
            }
        }, "video-retriever").start();
    }

    private static VideoInfo read(Context context, String path, boolean video) throws Exception {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            if (path.startsWith("http://") || path.startsWith("https://")) {
                mmr.setDataSource(path, new HashMap<String, String>());
            } else {
                mmr.setDataSource(path);
            }
            VideoInfo info = new VideoInfo();
            info.path = path;
            info.duration = toLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
            if (!video) {
                return info;
            }
            info.rotation = (int) toLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            int w = (int) toLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int h = (int) toLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            boolean turned = info.rotation == 90 || info.rotation == 270;
            info.width = turned ? h : w;
            info.height = turned ? w : h;
            if (Build.VERSION.SDK_INT >= 28) {
                info.frameCount = (int) toLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT));
            }
            Bitmap frame = mmr.getFrameAtTime();
            if (frame != null) {
                File dir = new File(context.getCacheDir(), "video_thumb");
                dir.mkdirs();
                File thumb = new File(dir, Integer.toHexString(path.hashCode()) + "_" + System.currentTimeMillis() + ".jpg");
                FileOutputStream out = new FileOutputStream(thumb);
                try {
                    frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
                } finally {
                    out.close();
                }
                info.thumbPath = thumb.getAbsolutePath();
                if (info.width == 0 || info.height == 0) {
                    info.width = frame.getWidth();
                    info.height = frame.getHeight();
                }
            }
            return info;
        } finally {
            mmr.release();
        }
    }

    private static long toLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
