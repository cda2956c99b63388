/*
 * Loads an image URI into an ImageView through Glide and reports the outcome through an optional
 * callback. A GIF or a bitmap request is chosen from the URI's suffix. The convenience overloads
 * all forward to the five-argument setImageUri, with blur defaulting to false and the callback to
 * null. Listener results are reposted to the main thread through one static Handler shared by
 * every call. Bitmap loads can also be blurred into the same view.
 */
package org.torbevo.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;

import org.torbevo.blur.Blurry;
import org.torbevo.core.Lang;

public class Glides {
    
    /**
     * Created lazily on the first load and then reused by every later call to post listener work
     * onto the main looper.
     */
    private static Handler handler;
    
    public static void setImageUri(Context context, ImageView view, String uri, boolean blur) {
        setImageUri(context, view, uri, blur, null);
    }
    
    public static void setImageUri(Context context, ImageView view, String uri) {
        setImageUri(context, view, uri, false, null);
    }
    public static void setImageUri(Context context, ImageView view, String uri, ImageLoadCallback cb) {
        setImageUri(context, view, uri, false, cb);
    }
    
    
    /**
     * The view, context, blur flag and callback are captured by the listeners, so they are used
     * again when Glide finishes, possibly long after this method returns.
     */
    public static void setImageUri(Context context, ImageView view, String uri, boolean blur, final ImageLoadCallback callback){
        // A null uri is treated as an empty string, so null never reaches startsWith, endsWith or
        // Uri.parse.
        if(uri==null) uri = "";
        final String finalUriStr;
        if(! "".equals(uri)  &&  uri.startsWith("/")){
            Uri fileUri = Uri.fromFile(new File(uri));
            finalUriStr = fileUri.toString();
        }else{
            finalUriStr = uri;
        }
        if(handler==null){
            handler = new Handler(Looper.getMainLooper());//|需要确保主线程来调用
        }
        RequestManager rm = Glide.with(context);
        // The suffix check is case-sensitive, so a name ending in .GIF takes the bitmap branch and
        // is decoded as a still image.
        if(finalUriStr.endsWith(".gif")){// 这里只有gif
            rm.asGif()
                    .load(Uri.parse(finalUriStr))
                    .apply(new RequestOptions()
                            .centerCrop()
                            .error(org.torbevo.imagepicker.R.drawable.glide_default_placeholder)
                            .placeholder(org.torbevo.imagepicker.R.drawable.glide_default_placeholder)
                            .error(new ColorDrawable(Lang.rcolor("#dddddd")))
                            .placeholder(new ColorDrawable(Lang.rcolor("#dddddd")))
                    )
                    .listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            // The callback runs on a later main-loop turn rather than inside
                            // Glide's listener. A null callback makes the failure silent.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(callback!=null){
                                        callback.onFail(e);
                                    }
                                }
                            });
                            // Returning false lets Glide continue its normal handling, so the
                            // error drawable is still shown in the view.
                            return false;
                        }
    
                        @Override
                        public boolean onResourceReady(final GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    resource.start();
                                    // A loop count of -1 makes the animation repeat without end.
                                    resource.setLoopCount(-1);
                                    if(callback!=null){
                                        // GIF loads report a null bitmap, so callers cannot rely
                                        // on onSuccess supplying one.
                                        callback.onSuccess(finalUriStr, view, null);
                                    }
                                }
                            });
                            // False lets Glide place the GIF into the view itself; the runnable
                            // above only starts it and notifies the callback.
                            return false;
                        }
                    })
                    .into(view);
        }else{
            rm.asBitmap()
                    .load(Uri.parse(finalUriStr))
                    .apply(new RequestOptions()
                            .centerCrop()
                            .error(org.torbevo.imagepicker.R.drawable.glide_default_placeholder)
                            .placeholder(org.torbevo.imagepicker.R.drawable.glide_default_placeholder)
                            .error(new ColorDrawable(Lang.rcolor("#dddddd")))
                            .placeholder(new ColorDrawable(Lang.rcolor("#dddddd")))
                    )
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(callback!=null){
                                        callback.onFail(e);
                                    }
                                }
                            });
                            return false;
                        }
    
                        @Override
                        public boolean onResourceReady(final Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Because this runs in a posted runnable, Glide has already
                                    // put the sharp bitmap into the view. Blurry then replaces it
                                    // with a blurred copy tinted with white at alpha 66 of 255.
                                    if(blur){
                                        Blurry.with(context)
                                                .radius(25)
                                                .sampling(1)
                                                .color(Color.argb(66, 255, 255, 255))
                                                .async()
                                                .from(resource) // your bitmap
                                                .into(view);
                                    }
                                    // The callback gets the unblurred bitmap even when blur is on,
                                    // and it may run before the asynchronous blur has finished.
                                    if(callback!=null){
                                        callback.onSuccess(finalUriStr, view, resource);
                                    }
                                }
                            });
                            return false;
                        }
                    })
                    .into(view);
        }
    }

    /**
     * Both methods are called on the main thread. onFail may receive null when Glide supplied no
     * exception.
     */
    public interface ImageLoadCallback {
        void onSuccess(String uri, ImageView view, Bitmap bitmap);
        void onFail(@Nullable Throwable throwable);
    }
}
